/*
 * Exposes the 21 GiftApi calls to the rest of the app. Each method takes the same String arguments
 * as its GiftApi counterpart and passes them through unchanged, in the same order, to the api
 * inherited from BaseDataSource, returning whatever that call returns. Nothing here validates,
 * converts or catches, so any exception thrown by the request reaches the caller of these methods.
 */
package com.quararen.base.service.gift

import com.hapi.datasource.BaseDataSource

/**
 * The class is open, yet every method is final, so a subclass can add calls but cannot override
 * these forwards.
 */
open class GiftDataSource : BaseDataSource<GiftApi>() {


    /**
     * Has the same fields in the same order as sendGift; only the endpoint differs.
     */
    suspend fun sendBackpackGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendBackpackGift(token, gift_num, send_id, get_id, gift_id, room_id)

    /**
     * Lucky sends take get_mike second and gift_num last. Keep that order when calling, because
     * all arguments are Strings and a swap still compiles.
     */
    suspend fun sendNewLuckyGift(
        token: String,
        get_mike: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String,
        gift_num: String
    )=api.sendNewLuckyGift(token, get_mike, send_id, get_id, gift_id, room_id, gift_num)

    /**
     * Has the same parameters as sendNewLuckyGift; only the endpoint differs.
     */
    suspend fun sendPartyLuckyGiftLittle(
        token: String,
        get_mike: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String,
        gift_num: String
    )=api.sendPartyLuckyGiftLittle(token, get_mike, send_id, get_id, gift_id, room_id, gift_num)

    suspend fun sendGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendGift(token, gift_num, send_id, get_id, gift_id, room_id)

    /**
     * Takes the same inputs as sendGift, but its result is a ChestGiftBean rather than a
     * DiamondsBean.
     */
    suspend fun sendTreasureChest(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendTreasureChest(token, gift_num, send_id, get_id, gift_id, room_id)

    suspend fun sendRadioBackpackGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendRadioBackpackGift(token, gift_num, send_id, get_id, gift_id, room_id)

    suspend fun sendRadioLuckyGift(
        token: String,
        get_mike: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String,
        gift_num: String
    )=api.sendRadioLuckyGift(token, get_mike, send_id, get_id, gift_id, room_id, gift_num)

    /**
     * Has the same parameters and result type as sendRadioLuckyGift; only the endpoint differs.
     */
    suspend fun sendRadioLuckyGiftLittle(
        token: String,
        get_mike: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String,
        gift_num: String
    )=api.sendRadioLuckyGiftLittle(token, get_mike, send_id, get_id, gift_id, room_id, gift_num)

    suspend fun sendRadioGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendRadioGift(token, gift_num, send_id, get_id, gift_id, room_id)

    suspend fun sendNubleGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendNubleGift(token, gift_num, send_id, get_id, gift_id, room_id)

    suspend fun sendNubleRadioGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendNubleRadioGift(token, gift_num, send_id, get_id, gift_id, room_id)

    suspend fun sendRadioGuardGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendRadioGuardGift(token, gift_num, send_id, get_id, gift_id, room_id)

    /**
     * Like sendTreasureChest, this returns a ChestGiftBean, not a DiamondsBean.
     */
    suspend fun sendRadioTreasureChest(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String,
        room_id: String
    )=api.sendRadioTreasureChest(token, gift_num, send_id, get_id, gift_id, room_id)

    /**
     * This is the only send that takes no room_id.
     */
    suspend fun sendPrivateGift(
        token: String,
        gift_num: String,
        send_id: String,
        get_id: String,
        gift_id: String
    )=api.sendPrivateGift(token, gift_num, send_id, get_id, gift_id)

    /**
     * number is sent as text, so the caller formats the amount before calling.
     */
    suspend fun exchangeDiamondsForLucky(token: String, type: String, number: String)=api.exchangeDiamondsForLucky(token, type, number)

    suspend fun getLuckyRecord(token: String, page: String)=api.getLuckyRecord(token, page)

    suspend fun getLuckyRank(token: String, type: String)=api.getLuckyRank(token, type)

    suspend fun getGiftList(token: String)=api.getGiftList(token)

    suspend fun getMyBackpack(token: String)=api.getMyBackpack(token)

    /**
     * Unlike getMyBackpack, which returns a MyPackBean, this also takes room_id and returns a
     * plain list of GiftItemBean.
     */
    suspend fun getRadioBackpack(token: String, room_id: String)=api.getRadioBackpack(token, room_id)

    /**
     * Takes the same inputs and returns the same result type as getRadioBackpack; only the
     * endpoint differs.
     */
    suspend fun getNubleGiftList(token: String, room_id: String)=api.getNubleGiftList(token, room_id)
}
