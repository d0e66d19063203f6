package com.quararen.base

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.base_mvvm.mvvm.SmartRefreshCall
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A list screen: a header container above a pull-to-refresh list. The subclass's fetcher is called
 * with 0 to load the first page and with 1 for the next one, and hands each page to
 * smartRefreshCall, which replaces the list after a refresh and extends it after a load more; an
 * empty load-more page is past the last one and ends load more.
 */
abstract class CommonRecyclerFragment<T> : BaseFragment() {

    private lateinit var adapter: BaseQuickAdapter<T, *>
    lateinit var smartRecyclerView: SmartRefreshLayout
    private var refreshing = true

    val smartRefreshCall = SmartRefreshCall<T> { list ->
        if (refreshing) {
            adapter.setList(list)
            smartRecyclerView.finishRefresh()
        } else {
            adapter.addData(list)
            if (list.isEmpty()) smartRecyclerView.finishLoadMoreWithNoMoreData() else smartRecyclerView.finishLoadMore()
        }
    }

    /** Ends the refresh or load more whose request failed. */
    fun SmartRefreshLayout.onLoadError() {
        finishRefresh(false)
        finishLoadMore(false)
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    abstract fun getRefreshFetcher(): (reFresh: Int) -> Unit

    open fun initHeaderView(container: FrameLayout) {}

    override fun getLayoutId(): Int = R.layout.base_common_recycler

    override fun initViewData() {
        initHeaderView(requireView().findViewById(R.id.common_header_fl))
        adapter = createAdapter()
        requireView().findViewById<RecyclerView>(R.id.common_recycler_view).let {
            it.layoutManager = getLayoutManager()
            it.adapter = adapter
        }
        smartRecyclerView = requireView().findViewById(R.id.common_refresh_layout)
        smartRecyclerView.setRefreshHeader(ClassicsHeader(context))
        smartRecyclerView.setRefreshFooter(ClassicsFooter(context))
        smartRecyclerView.setEnableLoadMore(true)
        smartRecyclerView.setOnRefreshListener { fetch(0) }
        smartRecyclerView.setOnLoadMoreListener { fetch(1) }
        fetch(0)
    }

    private fun fetch(reFresh: Int) {
        refreshing = reFresh == 0
        getRefreshFetcher()(reFresh)
    }
}
