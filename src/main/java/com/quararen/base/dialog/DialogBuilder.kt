/*
 * A fluent builder for an AlertDialog. Each setter stores one value and returns the builder, so
 * calls can be chained, and create() turns the stored values into a dialog. Texts default to empty
 * strings. setContext must be called before create(), or reading the lateinit context throws
 * UninitializedPropertyAccessException.
 */
package com.quararen.base.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * 提示对话框：标题、内容、取消与确定
 */
class DialogBuilder {
    private lateinit var context: Context
    private var title = ""
    private var content = ""
    private var cancelText = ""
    private var confirmText = ""
    /**
     * With no listener, a button press only closes the dialog.
     */
    private var listener: DialogClickListener? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setContent(content: String) = apply { this.content = content }

    fun setContext(context: Context) = apply { this.context = context }

    fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }

    fun setConfirmText(confirmText: String) = apply { this.confirmText = confirmText }

    fun setListener(listener: DialogClickListener) = apply { this.listener = listener }

    /**
     * The dialog is built but not shown; the caller calls show() on it.
     */
    fun create(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
        .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        .create()
}
