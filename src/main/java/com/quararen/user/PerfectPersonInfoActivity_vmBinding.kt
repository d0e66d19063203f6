/*
 * Gives the activity a newly created UserVm of its own, not one shared with another screen.
 */
package com.quararen.user

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm

class PerfectPersonInfoActivity_vmBinding {
    fun bind(target: PerfectPersonInfoActivity) {
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_NEW)
    }
}
