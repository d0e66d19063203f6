package com.quararen.base.service.room

import com.quararen.base.been.BaseBean
import com.quararen.base.been.room.HistoryMsgBean
import com.quararen.base.been.room.JoinChatBean
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 房间进出与历史消息接口
 */
interface RoomService {

    /**
     * 房间历史消息，最新的在前
     */
    @GET("room/history")
    @AutoApi
    suspend fun getHistoryMsg(@Query("room_id") roomId: String): List<HistoryMsgBean>

    /**
     * 进入房间
     */
    @FormUrlEncoded
    @POST("room/join")
    @AutoApi
    suspend fun joinRoom(@Field("room_id") roomId: String): JoinChatBean

    /**
     * 退出房间
     */
    @FormUrlEncoded
    @POST("room/exit")
    @AutoApi
    suspend fun exitRoom(@Field("token") token: String, @Field("room_id") roomId: String): BaseBean
}
