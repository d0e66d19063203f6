/*
 * Gives HomeFragment new BannerVm and RoomListVm instances; BaseFragment's bindVm finds this class
 * by name once the fragment's view exists.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.RoomListVm

class HomeFragment_vmBinding {
    fun bind(target: HomeFragment) {
        target.bannerVm = createVm(target, BannerVm::class.java, VmFrom.FROM_NEW)
        target.roomListVm = createVm(target, RoomListVm::class.java, VmFrom.FROM_NEW)
    }
}
