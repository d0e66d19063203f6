package com.quararen.c2cmsg

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hapi.base_mvvm.mvvm.SmartRefreshCall
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.MessageBean
import com.quararen.base.helper.ViewModelHelper
import com.quararen.base.manager.SessionHolder
import com.quararen.base.manager.conversation.ConversationManager
import com.quararen.base.cache.UserCache
import com.quararen.base.service.chat.ChatService

/**
 * Keeps the view-model side of one-to-one chat: looks up blacklist state and user profiles through
 * ChatService, builds friend and stranger conversation lists from ConversationManager and
 * UserCache, and publishes the system conversation, the stranger summary and system messages
 * through LiveData.
 */
class C2CMsgVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * The lookup runs inside ViewModelHelper.launch, so the answer reaches the caller only through
     * lifeCircleCallBack.onSuccess.
     */
    fun checkBlacklisted(id: String, lifeCircleCallBack: LifeCircleCallBack<Boolean>) {
        ViewModelHelper.launch(this) {
            val service=ViewModelHelper.getService(this@C2CMsgVm,ChatService::class.java)
           val data=service.isBlack(id)
           // Only a black value of exactly 1 counts as blacklisted. A value of 0 or 2 both report
           // false.
           lifeCircleCallBack.onSuccess(data.black == 1)
        }
    }


    /**
     * Fetches a single user's profile, records its wealth grade in UserCache, then hands that
     * profile to the caller as a ConversationBean.
     */
    fun loadConversation(id: String, lifeCircleCallBack: LifeCircleCallBack<ConversationBean>) {
        var uidArr = arrayListOf<String>()
        uidArr.add(id)
        ViewModelHelper.launch(this) {
            val service = ViewModelHelper.getService(this@C2CMsgVm, ChatService::class.java)
            // The one-element list is sent as its toString form, so id "42" goes out as "[42]".
            // The first entry returned is taken as this user's profile.
            service.getUserInfos(uidArr.toString())[0].apply {
                UserCache.cacheUserLevel(this, wealth_level.grade)
                lifeCircleCallBack.onSuccess(this)
            }
        }

    }


    /**
     * Takes the current conversations from ConversationManager and passes them to
     * buildConversationList. The result is the friend list, relation 1.
     */
    fun loadConversations(lifeCircleCallBack: SmartRefreshCall<ConversationBean>) {
        ConversationManager.instance.getConversations().apply {
            buildConversationList(this,lifeCircleCallBack)
        }
    }

    // Builds the friend list from cache right away; unknown users are fetched and the list is delivered again.
    private fun buildConversationList(
        conversationBeans: List<ConversationBean>,
        lifeCircleCallBack: SmartRefreshCall<ConversationBean>
    ) {
        val newConversationBeans: ArrayList<ConversationBean> = arrayListOf()
        var uidArr: ArrayList<String> = arrayListOf()
        // Conversations whose user_id equals the signed-in user's id are dropped from the list.
        conversationBeans.forEachIndexed { index, conversationBean ->
            if (conversationBean.user_id != SessionHolder.UserManager.getUserId()) {
                val conversationTemp = ConversationBean()
                val cachedUserInfo = UserCache.getCachedUser(conversationBean.user_id)
                conversationTemp.user_id = conversationBean.user_id
                conversationTemp.content = conversationBean.content
                conversationTemp.unReadNum = conversationBean.unReadNum
                conversationTemp.time = conversationBean.time
                // Until the cache has this user, the entry shows the raw user id as its nickname,
                // an empty face, gender 1 and relation 1. Because of that, an uncached user is
                // counted as relation 1 when filterByRelation runs.
                conversationTemp.nickname = conversationBean.user_id
                conversationTemp.face = ""
                conversationTemp.gender = 1
                conversationTemp.relation = 1
                if (cachedUserInfo == null) {
                    uidArr.add(conversationBean.user_id)
                } else {
                    conversationTemp.nickname = cachedUserInfo.nickname
                    conversationTemp.face = cachedUserInfo.face
                    conversationTemp.gender = cachedUserInfo.gender
                    conversationTemp.relation = cachedUserInfo.relation
                }
                newConversationBeans.add(conversationTemp)
            }

        }
        // A service lookup starts only when at least one user was missing from the cache. All
        // missing ids go out in one request, so ids "7" and "9" are sent as "[7, 9]".
        if (uidArr.size > 0) {
            ViewModelHelper.launch(this) {
                val service = ViewModelHelper.getService(this@C2CMsgVm, ChatService::class.java)
                service.getUserInfos(uidArr.toString()).apply {
                    // An empty response leaves the cache as it was and sends no second delivery.
                    if (this.isNotEmpty()) {
                        forEach {
                            UserCache.cacheUserInfo(it, it.wealth_level.grade)
                        }
                        // The whole list is rebuilt from the original conversations, not patched,
                        // so every entry reads the cache after it was filled. Users the service
                        // did not return keep their placeholder values.
                        newConversationBeans.clear()
                        conversationBeans.forEachIndexed { index, conversationBean ->
                            if (conversationBean.user_id != SessionHolder.UserManager.getUserId()) {
                                val conversationTemp = ConversationBean()
                                val cachedUserInfo = UserCache.getCachedUser(conversationBean.user_id)
                                conversationTemp.user_id = conversationBean.user_id
                                conversationTemp.content = conversationBean.content
                                conversationTemp.unReadNum = conversationBean.unReadNum
                                conversationTemp.time = conversationBean.time
                                conversationTemp.nickname = conversationBean.user_id
                                conversationTemp.face = ""
                                conversationTemp.gender = 1
                                conversationTemp.relation = 1
                                if (cachedUserInfo != null) {
                                    conversationTemp.nickname = cachedUserInfo.nickname
                                    conversationTemp.face = cachedUserInfo.face
                                    conversationTemp.gender = cachedUserInfo.gender
                                    conversationTemp.relation = cachedUserInfo.relation
                                }
                                newConversationBeans.add(conversationTemp)
                            }

                        }
                        // This is the second delivery, made only when the lookup returned
                        // profiles.
                        lifeCircleCallBack.onSuccess(
                            filterByRelation(
                                1,
                                newConversationBeans
                            )
                        )
                    }
                }
            }
        }
        // The first delivery goes out whether or not a lookup was started. It uses cached profiles
        // where they exist and placeholders for the rest.
        lifeCircleCallBack.onSuccess(
            filterByRelation(
                1,
                newConversationBeans
            )
        )

    }

    /**
     * filterByRelation posts to this on every list build, for friends and strangers alike.
     */
    val strangerConversation: MutableLiveData<ConversationBean> by lazy {
        MutableLiveData<ConversationBean>()
    }

    /**
     * Builds the stranger list, relation 0, from the same conversations and the same placeholder
     * rules as the friend list.
     */
    fun loadStrangerConversations(lifeCircleCallBack: SmartRefreshCall<ConversationBean>) {
        val newConversationBeans: ArrayList<ConversationBean> = arrayListOf()
        ConversationManager.instance.getConversations().forEachIndexed { index, conversationBean ->
            if (conversationBean.user_id != SessionHolder.UserManager.getUserId()) {
                val conversationTemp = ConversationBean()
                val cachedUserInfo = UserCache.getCachedUser(conversationBean.user_id)
                conversationTemp.user_id = conversationBean.user_id
                conversationTemp.content = conversationBean.content
                conversationTemp.unReadNum = conversationBean.unReadNum
                conversationTemp.time = conversationBean.time
                conversationTemp.nickname = conversationBean.user_id
                conversationTemp.face = ""
                conversationTemp.gender = 1
                conversationTemp.relation = 1
                if (cachedUserInfo == null) {
                    val uidArr: ArrayList<String> = arrayListOf()
                    uidArr.add(conversationBean.user_id)
                    // Every uncached user gets its own single-id request. The result only fills
                    // UserCache and does not change the list delivered below. Since placeholders
                    // use relation 1, a newly fetched stranger shows up only after a later load.
                    ViewModelHelper.launch(this) {
                        val service = ViewModelHelper.getService(this@C2CMsgVm, ChatService::class.java)
                        service.getUserInfos(uidArr.toString()).apply {
                            if (this.isNotEmpty()) {
                                UserCache.cacheUserInfo(this[0], this[0].wealth_level.grade)
                            }
                        }
                    }
                } else {
                    conversationTemp.nickname = cachedUserInfo.nickname
                    conversationTemp.face = cachedUserInfo.face
                    conversationTemp.gender = cachedUserInfo.gender
                    conversationTemp.relation = cachedUserInfo.relation
                }
                newConversationBeans.add(conversationTemp)
            }

        }
        lifeCircleCallBack.onSuccess(
            filterByRelation(
                0,
                newConversationBeans
            )
        )
    }


    // Keeps conversations of the given relation; the system conversation and the stranger summary are posted separately.
    private fun filterByRelation(
        type: Int,
        infos: List<ConversationBean>
    ): List<ConversationBean> {
        // Walks the conversations in their given order and does three separate jobs: it routes the
        // system conversation, collects entries matching type, and adds every relation-0 entry
        // into one stranger summary.
        val conversations: ArrayList<ConversationBean> = arrayListOf()
        val strangerItem = ConversationBean()
        // Makes sure the summary takes its time and content from the first relation-0 entry met.
        // For unread counts, strangers with 2 and 3 unread give a summary unReadNum of 5.
        var isGetFirstUser = false
        for (item in infos) {
            // The system conversation is never placed in the returned list, whatever its relation.
            if (item.user_id == systemUserId) {
                systemConversation.postValue(item)
                continue
            }
            if (item.relation == type) {
                conversations.add(item)
            }
            // This check is separate from the type check. With type 0, each stranger is both
            // returned in the list and counted in the summary.
            if (item.relation == 0) {
                if (!isGetFirstUser) {
                    isGetFirstUser = true
                    strangerItem.time = item.time
                    strangerItem.content = item.content
                }
                strangerItem.unReadNum += item.unReadNum
            }
        }
        // The summary is posted even when there are no strangers. It is then a fresh
        // ConversationBean with no values set.
        strangerConversation.postValue(strangerItem)
        return conversations
    }


    /**
     * A conversation whose user_id matches this value is posted to systemConversation instead of
     * either list.
     */
    val systemUserId: String = "20000"

    val systemMsgLiveData: MutableLiveData<ArrayList<MessageBean.ListBean>> by lazy {
        MutableLiveData()
    }


    val systemConversation: MutableLiveData<ConversationBean> by lazy {
        MutableLiveData()
    }

    /**
     * Requests one page of system messages using the current session key.
     */
    fun loadMessages(page: Int) {
        ViewModelHelper.launch(this) {
            val service = ViewModelHelper.getService(this@C2CMsgVm, ChatService::class.java)
            service.getMessages(page.toString(),SessionHolder.UserManager.getSessionKey()).apply {
                // Each page replaces the observed list. Earlier pages are not merged here.
                systemMsgLiveData.value=list
            }
        }
    }


}
