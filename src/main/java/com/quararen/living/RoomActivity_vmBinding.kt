/*
 * Fills RoomActivity's two @vm fields, each with a newly created view model bound to that
 * activity.
 */
package com.quararen.living

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm

class RoomActivity_vmBinding {
    fun bind(target: RoomActivity) {
        target.roomVm = createVm(target, RoomVm::class.java, VmFrom.FROM_NEW)
        target.miniRoomVm = createVm(target, MiniRoomVm::class.java, VmFrom.FROM_NEW)
    }
}
