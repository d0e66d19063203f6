/*
 * Base for fragment dialogs. A subclass gives a layout id and fills the inflated view in initView.
 * onCreateView inflates without attaching, because the fragment manager attaches the view itself.
 * onViewCreated then passes that root to initView. show(manager) uses the simple class name as the
 * tag.
 */
package com.quararen.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 弹窗基类：布局由子类给出，show(FragmentManager) 以类名为 tag 显示
 */
abstract class BaseDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
    }

    fun show(manager: FragmentManager) {
        // With the class name as tag, a shown dialog can be found again with findFragmentByTag.
        show(manager, javaClass.simpleName)
    }
}
