/*
 * Opens RoomActivity with the room id in the "roomId" extra. A null context opens nothing.
 */
package com.quararen.base.manager

import android.content.Context
import android.content.Intent
import com.quararen.living.RoomActivity

object RoomNavigator {
    @JvmStatic
    fun enterRoom(context: Context?, roomId: String?) {
        context?.startActivity(Intent(context, RoomActivity::class.java).putExtra("roomId", roomId))
    }
}
