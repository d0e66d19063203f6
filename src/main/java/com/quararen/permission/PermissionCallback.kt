package com.quararen.permission

import com.quararen.base.utils.ToastUtils
import com.quararen.ut.AppContextHolder

/**
 * Result of a PermissionRequester request; a denial shows its tips unless overridden.
 */
open class PermissionCallback {
    open fun onGranted() {}

    open fun onDenied(permit: String, tips: String) {
        ToastUtils.showToast(AppContextHolder.getContext(), tips)
    }
}
