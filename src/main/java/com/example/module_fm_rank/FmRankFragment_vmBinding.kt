/*
 * Fills FmRankFragment's bannerVm with a BannerVm made by createVm using VmFrom.FROM_NEW.
 */
package com.example.module_fm_rank

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.BannerVm

class FmRankFragment_vmBinding {
    fun bind(target: FmRankFragment) {
        target.bannerVm = createVm(target, BannerVm::class.java, VmFrom.FROM_NEW)
    }
}
