// Stands in for the list-page callback of the outside MVVM library (com.hapi.base_mvvm).
package com.hapi.base_mvvm.mvvm

/** Receives one page of a list; the list screen decides whether it replaces or extends the shown list. */
fun interface SmartRefreshCall<T> {
    fun onSuccess(list: List<T>)
}
