/*
 * Sets SwipeFragment's cardSwipeVm to the CardSwipeVm that createVm returns for VmFrom.FROM_NEW.
 */
package com.quararen.comp_cardswipe

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm

class SwipeFragment_vmBinding {

    fun bind(target: SwipeFragment) {
        target.cardSwipeVm = createVm(target, CardSwipeVm::class.java, VmFrom.FROM_NEW)
    }
}
