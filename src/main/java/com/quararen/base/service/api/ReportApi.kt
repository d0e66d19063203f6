package com.quararen.base.service.api

import com.quararen.base.been.BaseBean
import com.quararen.base.been.HotMusicSearchBean
import com.quararen.base.been.ManagerInfoBean
import com.quararen.base.been.MusicBean
import com.quararen.base.been.NetMusciBean
import com.quararen.base.been.RoleSetBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.CreateChatBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomlabelBean
import com.qizhou.annotation.AutoApi

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 音乐、房间管理与举报接口
 */
interface ReportApi {

    /**
     * 曲库（分页）
     */
    @FormUrlEncoded
    @POST("music/net_list")
    @AutoApi
    suspend fun getNetMusic(@Field("page") page: String): NetMusciBean

    /**
     * 热门歌曲搜索
     */
    @FormUrlEncoded
    @POST("music/hot_search")
    @AutoApi
    suspend fun searchHotMusic(@Field("keyword") keyword: String): HotMusicSearchBean

    /**
     * 从播放列表删除
     */
    @FormUrlEncoded
    @POST("music/delete")
    @AutoApi
    suspend fun deleteMusic(@Field("id") id: String): BaseBean

    /**
     * 我上传的歌曲（分页）
     */
    @FormUrlEncoded
    @POST("music/my_page")
    @AutoApi
    suspend fun getMusicPage(@Field("page") page: String): NetMusciBean

    /**
     * 播放列表
     */
    @GET("music/playlist")
    @AutoApi
    suspend fun getPlaylist(): List<MusicBean>

    /**
     * 添加至播放列表
     */
    @FormUrlEncoded
    @POST("music/add")
    @AutoApi
    suspend fun addMusic(
        @Field("url") url: String,
        @Field("name") name: String,
        @Field("size") size: String,
        @Field("singer") singer: String,
        @Field("uploader") uploader: String
    ): BaseBean

    /**
     * 歌曲搜索
     */
    @FormUrlEncoded
    @POST("music/search")
    @AutoApi
    suspend fun searchMusic(@Field("keyword") keyword: String): HotMusicSearchBean

    /**
     * 房间信息
     */
    @FormUrlEncoded
    @POST("room/host_info")
    @AutoApi
    suspend fun getHostInfo(@Field("room_id") roomId: String): JoinChatBean.HostInfoBean

    /**
     * 电台房间标签
     */
    @GET("room/labels?type=2")
    @AutoApi
    suspend fun getType2RoomLabels(): List<RoomlabelBean>

    /**
     * 房间标签
     */
    @GET("room/labels?type=1")
    @AutoApi
    suspend fun getRoomLabels(): List<RoomlabelBean>

    /**
     * 创建电台房间
     */
    @FormUrlEncoded
    @POST("room/create_type2")
    @AutoApi
    suspend fun createType2Room(
        @Field("name") name: String,
        @Field("icon") icon: String,
        @Field("note") notice: String,
        @Field("label") label: String,
        @Field("backdrop") backdrop: String
    ): CreateChatBean

    /**
     * 创建房间
     */
    @FormUrlEncoded
    @POST("room/create")
    @AutoApi
    suspend fun createRoom(
        @Field("name") name: String,
        @Field("icon") icon: String,
        @Field("backdrop") backdrop: String,
        @Field("type") type: String,
        @Field("way") way: String,
        @Field("password") password: String,
        @Field("note") note: String,
        @Field("label") label: String,
        @Field("topic") topic: String,
        @Field("hat") hat: String
    ): CreateChatBean

    /**
     * 修改电台房间
     */
    @FormUrlEncoded
    @POST("room/update_type2")
    @AutoApi
    suspend fun updateType2Room(
        @Field("room_id") room_id: String,
        @Field("name") name: String,
        @Field("icon") icon: String,
        @Field("note") note: String,
        @Field("label") label: String,
        @Field("mic_switch_type") micSwitchType: String,
        @Field("backdrop") backdrop: String
    ): BaseBean

    /**
     * 修改房间
     */
    @FormUrlEncoded
    @POST("room/update")
    @AutoApi
    suspend fun updateRoom(
        @Field("room_id") room_id: String,
        @Field("name") name: String,
        @Field("icon") icon: String,
        @Field("backdrop") backdrop: String,
        @Field("type") type: String,
        @Field("way") way: String,
        @Field("password") password: String,
        @Field("note") note: String,
        @Field("label") label: String,
        @Field("topic") topic: String
    ): BaseBean

    /**
     * 房间管理员列表
     */
    @FormUrlEncoded
    @POST("room/manager_info")
    @AutoApi
    suspend fun getManagerInfo(@Field("room_id") roomId: String): ManagerInfoBean

    /**
     * 设置/取消管理员
     */
    @FormUrlEncoded
    @POST("room/set_manager")
    @AutoApi
    suspend fun setManagerRole(
        @Field("room_id") roomId: String,
        @Field("user_id") userId: String
    ): RoleSetBean

    /**
     * 搜索房间内用户
     */
    @FormUrlEncoded
    @POST("room/search_users")
    @AutoApi
    suspend fun searchRoomUsers(
        @Field("room_id") roomId: String,
        @Field("keyword") keyWord: String
    ): List<UserInfo>

    /**
     * 所在房间的在线用户
     */
    @FormUrlEncoded
    @POST("room/user_list")
    @AutoApi
    suspend fun getUserList(@Field("token") token: String): ArrayList<UserInfo>

    /**
     * 将用户移出所在房间
     */
    @FormUrlEncoded
    @POST("room/user_operation")
    @AutoApi
    suspend fun userOperation(@Field("user_id") userId: String): BaseBean

    /**
     * 配置列表（话题、帽子等）
     */
    @GET("room/deploy_list")
    @AutoApi
    suspend fun getDeployList(@Query("type") type: String): List<String>

    /**
     * 抢麦开关
     */
    @FormUrlEncoded
    @POST("room/cap_switch")
    @AutoApi
    suspend fun setCapSwitch(
        @Field("status") status: String,
        @Field("room_id") roomId: String
    ): BaseBean

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("report/submit")
    @AutoApi
    suspend fun report(
        @Field("id") id: String,
        @Field("report_object") reportObject: String,
        @Field("type") type: String
    ): BaseBean
}
