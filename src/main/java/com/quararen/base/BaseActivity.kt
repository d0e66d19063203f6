package com.quararen.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.imuxuan.floatingview.FloatingView

/**
 * Shows getLayoutId(), fills the @vm fields, then calls initViewData() and observeLiveData().
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initViewData() {}

    open fun observeLiveData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        bindVm(this)
        initViewData()
        observeLiveData()
    }

    // The floating room window shows on whichever screen is in front.
    override fun onStart() {
        super.onStart()
        FloatingView.get().attach(this)
    }

    override fun onStop() {
        super.onStop()
        FloatingView.get().detach(this)
    }
}

/**
 * Fills target's @vm fields through its generated-style <ClassName>_vmBinding, if it has one.
 */
internal fun bindVm(target: Any) {
    val binding = try {
        Class.forName(target.javaClass.name + "_vmBinding")
    } catch (e: ClassNotFoundException) {
        return
    }
    binding.getMethod("bind", target.javaClass).invoke(binding.newInstance(), target)
}
