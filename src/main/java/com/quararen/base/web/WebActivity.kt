/*
 * Shows a web page in a WebView under a title bar. Callers open it through start, which puts url
 * and title in the intent extras, and initViewData reads them back through ARouter injection
 * before loading.
 */
package com.quararen.base.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseActivity
import com.quararen.base.R

/**
 * 网页
 */
@Route(path = "/common/web")
class WebActivity : BaseActivity() {

    @Autowired
    @JvmField
    var url: String = ""

    @Autowired
    @JvmField
    var title: String = ""

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun observeLiveData() {
    }

    override fun initViewData() {
        // Injection must run first, because until then url and title still hold their empty
        // defaults.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.web_title_tv).text = title
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links on the page open inside this WebView instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
            )
        }
    }
}
