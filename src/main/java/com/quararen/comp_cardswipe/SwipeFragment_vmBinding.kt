package com.quararen.comp_cardswipe

import com.hapi.vmannotation.VmCreateType
import com.hipi.vm.createVm

class SwipeFragment_vmBinding {

    /**
     * Each bind creates a fresh CardSwipeVm (FROM_NEW) and hands it to the fragment.
     */
    fun bind(target: SwipeFragment) {
        target.ifInit(target.createVm(CardSwipeVm::class.java, VmCreateType.FROM_NEW))
    }
}
