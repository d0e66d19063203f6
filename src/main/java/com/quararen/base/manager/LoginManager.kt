/*
 * Keeps the login listeners in a CopyOnWriteArrayList, so a listener can add or remove listeners
 * during a callback without disturbing the loop. loginSuccess stores the session and then
 * notifies. logout is called by SessionHolder.UserManager.logout after the session is cleared.
 * Listeners are called on the caller's thread.
 */
package com.quararen.base.manager

import com.quararen.base.been.LoginModel
import java.util.concurrent.CopyOnWriteArrayList

object LoginManager {
    private val listeners = CopyOnWriteArrayList<LoginListener>()

    @JvmStatic
    fun addLoginListener(listener: LoginListener) {
        // Registering the same listener twice still yields one callback per event.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeLoginListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    /** Saves the new session and tells the listeners. */
    @JvmStatic
    fun loginSuccess(model: LoginModel) {
        // The session is saved first, so listeners that read SessionHolder already see the new
        // token.
        SessionHolder.UserManager.save(model)
        listeners.forEach { it.onLoginSuccess(model) }
    }

    internal fun logout(model: LoginModel) {
        listeners.forEach { it.onLogout(model) }
    }

    interface LoginListener {
        fun onLoginSuccess(user: LoginModel)
        fun onLogout(user: LoginModel)
    }
}
