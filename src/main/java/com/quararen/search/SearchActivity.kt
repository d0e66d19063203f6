/*
 * Searches users or rooms by the typed text: ARouter injects searchType from the route's extras,
 * the button sends type and text to SearchVm, and the returned list replaces the adapter's rows
 * through a lifecycle-bound callback.
 */
package com.quararen.search

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.been.SearchItemBean
import com.yjvoice.fm.R

/**
 * 搜索：searchType 1 搜用户，2 搜房间
 */
@Route(path = "/search/search")
class SearchActivity : BaseActivity() {

    @vm
    lateinit var searchVm: SearchVm

    /**
     * Stays 1 when the route passes no searchType; it takes the passed value only once inject runs
     * in initViewData.
     */
    @Autowired
    @JvmField
    var searchType: Int = 1

    private val adapter = object : BaseQuickAdapter<SearchItemBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: SearchItemBean) {
            // Room results show name and user results nickname; any type other than 2 is shown as
            // users.
            holder.setText(android.R.id.text1, if (searchType == 2) item.name else item.nickname)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        findViewById<RecyclerView>(R.id.search_rv).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<android.view.View>(R.id.search_btn_tv).setOnClickListener {
            searchVm.search(searchType, findViewById<EditText>(R.id.search_et).text.toString(),
                LifeCircleCallBack(lifecycle, { adapter.setList(it.list) }))
        }
    }
}
