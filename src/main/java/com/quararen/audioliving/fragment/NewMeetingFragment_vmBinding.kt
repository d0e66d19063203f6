package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.audioliving.HomepageVm
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.UserVm

class NewMeetingFragment_vmBinding {
    fun bind(target: NewMeetingFragment) {
        target.homepageVm = createVm(target, HomepageVm::class.java, VmFrom.FROM_NEW)
        target.bannerVm = createVm(target, BannerVm::class.java, VmFrom.FROM_NEW)
        // Shared with the activity, so it is the same UserVm MainActivity holds.
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_ACTIVITY)
    }
}
