/*
 * Sets ConversationFragment's c2cMsgVm and userVm, each to its own view model created for the
 * fragment with VmFrom.FROM_NEW.
 */
package com.quararen.c2cmsg.conversation

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm
import com.quararen.c2cmsg.C2CMsgVm

class ConversationFragment_vmBinding {
    fun bind(target: ConversationFragment) {
        target.c2cMsgVm = createVm(target, C2CMsgVm::class.java, VmFrom.FROM_NEW)
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_NEW)
    }
}
