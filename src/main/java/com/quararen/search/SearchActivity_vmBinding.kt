/*
 * Gives a SearchActivity a newly created SearchVm of its own when bind is called.
 */
package com.quararen.search

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm

class SearchActivity_vmBinding {
    fun bind(target: SearchActivity) {
        target.searchVm = createVm(target, SearchVm::class.java, VmFrom.FROM_NEW)
    }
}
