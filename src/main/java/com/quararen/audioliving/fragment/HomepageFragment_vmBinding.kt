/*
 * Gives HomepageFragment its own new HomepageVm and BannerVm (FROM_NEW, not shared with the
 * activity); BaseFragment's bindVm calls bind once the view exists.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.audioliving.HomepageVm
import com.quararen.base.commonbz.BannerVm

class HomepageFragment_vmBinding {
    fun bind(target: HomepageFragment) {
        target.homepageVm = createVm(target, HomepageVm::class.java, VmFrom.FROM_NEW)
        target.bannerVm = createVm(target, BannerVm::class.java, VmFrom.FROM_NEW)
    }
}
