/*
 * Sets LoginActivity's userVm to a newly created UserVm bound to that activity.
 */
package com.quararen.login

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm

class LoginActivity_vmBinding {
    fun bind(target: LoginActivity) {
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_NEW)
    }
}
