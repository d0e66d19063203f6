package com.quararen.base.service.user

import com.quararen.base.been.BaseBean
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.HomepageBean
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.LoginModel
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.PersonRoomItemBean
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户、首页与房间列表相关接口
 */
interface UserApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    @AutoApi
    suspend fun login(
        @Field("phone") phone: String,
        @Field("password") password: String
    ): LoginModel

    /**
     * 当前用户信息
     */
    @FormUrlEncoded
    @POST("user/user_info")
    @AutoApi
    suspend fun getUserInfo(@Field("token") token: String): UserInfo

    /**
     * 完善资料
     */
    @FormUrlEncoded
    @POST("user/perfect_info")
    @AutoApi
    suspend fun perfectInfo(
        @Field("token") token: String,
        @Field("nickname") nickname: String,
        @Field("gender") gender: String
    ): BaseBean

    /**
     * 新人礼包
     */
    @FormUrlEncoded
    @POST("user/new_user_gift_pack")
    @AutoApi
    suspend fun getNewUserGiftPack(@Field("token") token: String): List<GiftItemBean>

    /**
     * 首页用户列表
     */
    @FormUrlEncoded
    @POST("user/homepage")
    @AutoApi
    suspend fun getHomepage(
        @Field("token") token: String,
        @Field("page") page: String
    ): HomepageBean

    /**
     * 派对房间列表
     */
    @FormUrlEncoded
    @POST("room/party_room_list")
    @AutoApi
    suspend fun getPartyRoomList(@Field("page") page: String): HttpPageDataBean<PartyRoomItemBean>

    /**
     * 陪玩房间列表
     */
    @FormUrlEncoded
    @POST("room/person_room_list")
    @AutoApi
    suspend fun getPersonRoomList(@Field("page") page: String): HttpPageDataBean<PersonRoomItemBean>

    /**
     * 解除陌生人关系
     */
    @FormUrlEncoded
    @POST("user/defriend")
    @AutoApi
    suspend fun defriend(
        @Field("token") token: String,
        @Field("user_id") user_id: String
    ): BaseBean
}
