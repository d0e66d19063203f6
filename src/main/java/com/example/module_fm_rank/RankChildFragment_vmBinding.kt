/*
 * Fills RankChildFragment's rankVm with a RankVm made by createVm using VmFrom.FROM_NEW.
 */
package com.example.module_fm_rank

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.rank.RankVm

class RankChildFragment_vmBinding {
    fun bind(target: RankChildFragment) {
        target.rankVm = createVm(target, RankVm::class.java, VmFrom.FROM_NEW)
    }
}
