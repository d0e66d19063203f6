/*
 * Declares the Retrofit endpoints for app configuration data: privacy text, splash adverts,
 * banners, version info and emoji lists, plus one call to a caller-given relative path. Each
 * method is a suspend function, so the calling coroutine waits for the HTTP response and gets it
 * converted to the declared return type. ConfigDataSource forwards to these methods one to one.
 * Methods marked @FormUrlEncoded send their @Field values in a form body, while the @GET ones put
 * any values in the query string or the path.
 */
package com.quararen.base.service.config

import com.quararen.base.been.AdvertBean
import com.quararen.base.been.BannerBean
import com.quararen.base.been.IMDevelopBean
import com.quararen.base.been.VersionBean
import com.quararen.base.been.im.EmojiBean
import com.quararen.base.service.NoEncryption
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConfigApi {


    /**
     * 用户协议和隐私政策
     */
    @FormUrlEncoded
    @POST("new2009/privacy_agreement")
    @AutoApi
    suspend fun getPrivacyAgreement(
        @Field("type") type: String,
        @Field("kind") kind: String
    ): String

    /**
     * 按给定路径请求（不加密）
     */
    @NoEncryption
    @GET("{url}")
    @AutoApi
    suspend fun fetchUrl(
        @Path(value = "url", encoded = true) url: String,
    ): IMDevelopBean


    /**
     * 获取闪屏广告
     */
    @GET("draw2007/flash_screen")
    @AutoApi
    suspend fun getAdverts(
        @Query("type") type: String
    ): List<AdvertBean>


    /**
     * 获取Banner
     */
    @FormUrlEncoded
    @POST("info/banner_other")
    @AutoApi
    suspend fun getBanners(
        @Field("type") type: String
    ): List<BannerBean>

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("info2009/version")
    @AutoApi
    suspend fun getVersion(
        @Field("pkg") pkg: String,
        @Field("type") type: String
    ): VersionBean


    /**
     * 直播间Banner
     */
    @FormUrlEncoded
    @POST("room2010/radio_banner_info")
    @AutoApi
    suspend fun getRadioBanners(
        @Field("type") type: String,
        @Field("position") position: String
    ): List<BannerBean>


    /**
     * 获取表情包列表
     */
    @GET("emoji/emoji_list")
    @AutoApi
    suspend fun getEmojiList(): EmojiBean


    /**
     * 个人 表情包列表
     */
    @GET("chat2004/personal_emoji_list")
    @AutoApi
    suspend fun getPersonalEmojiList(): EmojiBean


}
