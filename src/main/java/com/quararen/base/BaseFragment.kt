package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Shows getLayoutId(); once the view exists, fills the @vm fields and calls the hooks: first those
 * that set up views and adapters, then those that load data, then the observers.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun setupRecyclerView() {}

    open fun initViewData() {}

    open fun initListener() {}

    open fun initData() {}

    open fun observeLiveData() {}

    open fun observeUserInfo() {}

    open fun observeData() {}

    open fun clearViewCache() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindVm(this)
        initView()
        setupRecyclerView()
        initViewData()
        initListener()
        initData()
        observeLiveData()
        observeUserInfo()
        observeData()
    }
}
