/*
 * Button callbacks for DialogBuilder; onCancel does nothing unless overridden.
 */
package com.quararen.base.dialog

interface DialogClickListener {
    fun onConfirm()

    fun onCancel() {}
}
