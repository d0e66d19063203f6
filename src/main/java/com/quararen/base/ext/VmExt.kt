package com.quararen.base.ext

import androidx.lifecycle.viewModelScope
import com.hapi.datasource.BaseDataSource
import com.hapi.datasource.DataSourceManager
import com.hipi.vm.BaseViewModel
import com.quararen.renovace2.Renovace
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in the view model's scope on the main thread. A request that fails ends the block:
 * its message is shown with toast() and nothing after the failing call runs.
 */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            toast(e.message ?: e.toString())
        }
    }

fun BaseViewModel.launchRequest(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

/**
 * A BaseDataSource subclass comes from DataSourceManager; any other class is taken as a Retrofit
 * interface and implemented by the HTTP client.
 */
fun <T> BaseViewModel.getService(clazz: Class<T>): T =
    if (BaseDataSource::class.java.isAssignableFrom(clazz)) DataSourceManager.getInstance().getDataSource(clazz)
    else Renovace.create(clazz)

inline fun <reified T> BaseViewModel.api(): T = getService(T::class.java)
