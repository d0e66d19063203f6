package com.quararen.base.service.chat

import com.quararen.base.been.BlackBean
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.MessageBean
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 私聊相关接口
 */
interface ChatService {

    /**
     * 是否已拉黑对方
     */
    @FormUrlEncoded
    @POST("chat/is_black")
    @AutoApi
    suspend fun isBlack(@Field("user_id") id: String): BlackBean

    /**
     * 批量获取用户信息，uids 形如 "[1, 2]"
     */
    @FormUrlEncoded
    @POST("chat/user_infos")
    @AutoApi
    suspend fun getUserInfos(@Field("uids") uidArrayString: String): List<ConversationBean>

    /**
     * 系统消息（分页）
     */
    @FormUrlEncoded
    @POST("chat/messages")
    @AutoApi
    suspend fun getMessages(
        @Field("page") page: String,
        @Field("session_key") sessionKey: String
    ): MessageBean
}
