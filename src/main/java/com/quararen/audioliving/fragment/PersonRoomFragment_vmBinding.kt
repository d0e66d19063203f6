/*
 * Gives PersonRoomFragment a new RoomListVm in its roomVm field, called by name through bindVm.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.RoomListVm

class PersonRoomFragment_vmBinding {
    fun bind(target: PersonRoomFragment) {
        target.roomVm = createVm(target, RoomListVm::class.java, VmFrom.FROM_NEW)
    }
}
