/*
 * Every accessor opens the "app_settings" SharedPreferences anew through AppContextHolder. Reads
 * fall back to 0 or false when a key was never written. Writes use apply(), so the new value is
 * visible in memory at once and reaches disk later. The message, notice and gift message are
 * stored as Gson JSON in one slot each, and every save replaces the previous one.
 */
package com.quararen.base.config

import android.content.Context
import com.google.gson.Gson
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.ut.AppContextHolder

/**
 * App settings in SharedPreferences: the tip times, the new-user flag and the last full-service
 * message, notice and gift message.
 */
object AppSettings {
    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * A value of 0 means no tip time has been recorded yet.
     */
    @JvmStatic
    fun getLastTipTime(): Long = prefs().getLong("last_tip_time", 0)

    @JvmStatic
    fun setLastTipTime(time: Long) = prefs().edit().putLong("last_tip_time", time).apply()

    @JvmStatic
    fun getFirstChargeTipTime(): Long = prefs().getLong("first_charge_tip_time", 0)

    @JvmStatic
    fun setFirstChargeTipTime(time: Long) = prefs().edit().putLong("first_charge_tip_time", time).apply()

    /**
     * This is false until setNewUser(true) has been called.
     */
    @JvmStatic
    fun isNewUser(): Boolean = prefs().getBoolean("new_user", false)

    @JvmStatic
    fun setNewUser(newUser: Boolean) = prefs().edit().putBoolean("new_user", newUser).apply()

    /**
     * The "message" and "notice" keys hold separate MsgBean slots, so saving one leaves the other
     * unchanged.
     */
    @JvmStatic
    fun saveMessage(msg: MsgBean) = prefs().edit().putString("message", Gson().toJson(msg)).apply()

    @JvmStatic
    fun saveNotice(msg: MsgBean) = prefs().edit().putString("notice", Gson().toJson(msg)).apply()

    @JvmStatic
    fun saveGiftMessage(msg: MsgGiftMsg) = prefs().edit().putString("gift_message", Gson().toJson(msg)).apply()
}
