// Stands in for the view-model factory of the outside MVVM library (com.hipi.vm), called by the *_vmBinding classes.
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.hapi.vmannotation.VmFrom

/**
 * Gives target (a Fragment or FragmentActivity) a view model made with its (Application, Bundle?)
 * constructor. FROM_NEW keeps it in the target's own store; FROM_ACTIVITY in the store of the
 * target's activity, so every screen of that activity asking for the class gets the same one.
 */
fun <T : ViewModel> createVm(target: ViewModelStoreOwner, clazz: Class<T>, from: VmFrom): T {
    val activity = if (target is Fragment) target.requireActivity() else target as FragmentActivity
    val owner = if (from == VmFrom.FROM_ACTIVITY) activity else target
    val bundle: Bundle? = if (owner is Fragment) owner.arguments else activity.intent?.extras
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            modelClass.getConstructor(Application::class.java, Bundle::class.java)
                .newInstance(activity.application, bundle)
    }
    return ViewModelProvider(owner, factory).get(clazz)
}
