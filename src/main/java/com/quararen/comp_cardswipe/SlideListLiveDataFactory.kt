/*
 * Supplies a new, empty MutableLiveData on each call, and CardSwipeVm uses it as its lazy
 * initializer.
 */
package com.quararen.comp_cardswipe

import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.SlideListBean

object SlideListLiveDataFactory : () -> MutableLiveData<SlideListBean> {
    override fun invoke(): MutableLiveData<SlideListBean> {
       return MutableLiveData()
    }
}
