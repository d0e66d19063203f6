/*
 * The session lives as JSON under one key of the "session" preferences and is parsed again on each
 * getter call, so a save shows at once. When nothing is stored, a default LoginModel() is used.
 * logout captures the current model, removes the key, clears UserCache and then tells the
 * LoginManager listeners.
 */
package com.quararen.base.manager

import android.content.Context
import com.google.gson.Gson
import com.quararen.base.cache.UserCache
import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.ut.AppContextHolder

/**
 * The logged-in session, kept in SharedPreferences.
 */
object SessionHolder {
    object UserManager {
        private const val KEY = "login"

        private fun prefs() = AppContextHolder.getContext().getSharedPreferences("session", Context.MODE_PRIVATE)

        /**
         * Nothing is cached in memory; each call reads the preferences and runs Gson again.
         */
        private fun session(): LoginModel =
            prefs().getString(KEY, null)?.let { Gson().fromJson(it, LoginModel::class.java) } ?: LoginModel()

        @JvmStatic
        fun getUserId(): String = session().user_id

        @JvmStatic
        fun getToken(): String = session().token

        @JvmStatic
        fun getSessionKey(): String = session().session_key

        @JvmStatic
        fun getUserInfo(): UserInfo? = session().user_info

        @JvmStatic
        fun save(model: LoginModel) {
            // This overwrites the whole stored session with the given model.
            prefs().edit().putString(KEY, Gson().toJson(model)).apply()
        }

        /** Clears the session and tells the login listeners. */
        @JvmStatic
        fun logout() {
            // The model is read before the key is removed, so listeners receive the session that
            // just ended.
            val model = session()
            prefs().edit().remove(KEY).apply()
            // Cached user data is cleared before the listeners run, so they find no data left from
            // the old user.
            UserCache.clear()
            LoginManager.logout(model)
        }
    }
}
