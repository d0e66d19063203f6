/*
 * Forwards to the launch and getService extensions, taking the view model as a plain argument
 * instead of as a receiver.
 */
package com.quararen.base.helper

import com.hipi.vm.BaseViewModel
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ViewModelHelper {

    fun launch(viewModel: BaseViewModel, block: suspend CoroutineScope.() -> Unit): Job = viewModel.launch(block)

    fun <T> getService(vm: BaseViewModel, clazz: Class<T>): T = vm.getService(clazz)
}
