/*
 * Sets SystemMsgActivity's c2cMsgVm to a C2CMsgVm created for it with VmFrom.FROM_NEW.
 */
package com.quararen.c2cmsg.conversation

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.c2cmsg.C2CMsgVm

class SystemMsgActivity_vmBinding {
    fun bind(target: SystemMsgActivity) {
        target.c2cMsgVm = createVm(target, C2CMsgVm::class.java, VmFrom.FROM_NEW)
    }
}
