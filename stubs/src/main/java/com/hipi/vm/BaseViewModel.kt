// Stands in for the view-model base class of the outside MVVM library (com.hipi.vm), which no registry serves.
package com.hipi.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel

/**
 * Every view model is made with (Application, Bundle?) by createVm; the bundle is the owner's
 * arguments or intent extras.
 */
open class BaseViewModel(application: Application, bundle: Bundle?) : AndroidViewModel(application) {

    val appContext: Context
        get() = getApplication()

    fun toast(msg: String) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
    }
}
