package com.quararen.base.service.search

import com.quararen.base.been.BaseBean
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.RankBean
import com.quararen.base.been.RoomRadioCharmRankBean
import com.quararen.base.been.SearchItemBean
import com.quararen.base.been.SlideListBean
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 搜索相关接口
 */
interface SearchApi {

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("radio2006/search")
    @AutoApi
    suspend fun searchItems(
        @Field("page") page: String,
        @Field("type") type: String,
        @Field("keyword") keyword: String
    ): HttpPageDataBean<SearchItemBean>


    /**
     * 陌陌列表
     */
    @FormUrlEncoded
    @POST("make2010/slide_list")
    @AutoApi
    suspend fun getSlideList(
        @Field("gender") gender: String,
        @Field("page") page: String
    ): SlideListBean


    /**
     * 点赞消息
     */
    @FormUrlEncoded
    @POST("make2010/like_msg")
    @AutoApi
    suspend fun likeMessage(@Field("user_id") user_id: String): BaseBean


    /**
     * 排行榜
     */
    @FormUrlEncoded
    @POST("gift/rank_list_one")
    @AutoApi
    suspend fun getRankList(@Field("type") type: String): List<RankBean>


    /**
     * 直播间魅力排行
     */
    @FormUrlEncoded
    @POST("chat2006/radio_external_rank")
    @AutoApi
    suspend fun getRadioCharmRank(
        @Field("type") type: String
    ): RoomRadioCharmRankBean
}
