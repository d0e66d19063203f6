package com.quararen.user

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm

class MineFragment_vmBinding {
    fun bind(target: MineFragment) {
        // Shared with the activity, so it is the same UserVm MainActivity holds.
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_ACTIVITY)
    }
}
