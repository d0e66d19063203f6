/*
 * Sends a report through ReportApi in a launched coroutine and shows a toast after it returns.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.api.ReportApi

class ReportVm(application: Application,bundle: Bundle?) : BaseViewModel(application,bundle) {

    fun submitReport(id: String,reportObject: String,type: String) {
        launch({
            getService(ReportApi::class.java).run {
                report(id,reportObject,type)
                // Runs only after report returns without throwing, so a failed call shows no
                // toast.
                this@ReportVm.toast("举报成功")
            }
        })
    }

}
