/*
 * Wraps any adapter set on it in WrapAdapter, which lists the header views first and shifts the
 * inner adapter's positions and change notices by the header count. Touch and scroll hooks raise
 * refresh and load-more requests, guarded by the refreshing and loadingMore flags, which only the
 * complete methods clear.
 */
package com.quararen.base.weigdt.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView with header views above the adapter's items. Dragging down at the top by more than
 * [PULL_DISTANCE_DP] asks the listener to refresh; coming to rest at the end asks it to load more.
 * Each request waits for refreshComplete / loadMoreComplete before it can fire again.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private val headerViews = ArrayList<View>()
    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var refreshing = false
    private var loadingMore = false
    private var loadingListener: LoadingListener? = null
    /**
     * Y of the last finger-down, compared with the finger-up to measure the pull.
     */
    private var downY = 0f

    fun addHeaderView(view: View) {
        headerViews.add(view)
        // adapter returns the wrapper here, so the new header appears at once.
        adapter?.notifyDataSetChanged()
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun setLoadingListener(listener: LoadingListener) {
        loadingListener = listener
    }

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        // A null adapter passes through unwrapped.
        super.setAdapter(adapter?.let { WrapAdapter(it as Adapter<ViewHolder>) })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = ev.y
        } else if (ev.actionMasked == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing
            && !canScrollVertically(-1) && ev.y - downY > PULL_DISTANCE_DP * resources.displayMetrics.density
        ) {
            // A refresh fires on finger-up at the top after a long enough pull; for example, at
            // density 3 the drag must exceed 180 px.
            refreshing = true
            loadingListener?.onRefresh()
        }
        // The event always goes on to super, whether or not a refresh fired.
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Needs the list to be idle and unable to scroll further down, with no refresh in
        // progress.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing && !canScrollVertically(1)) {
            loadingMore = true
            loadingListener?.onLoadMore()
        }
    }

    /** Puts the header views in front of the wrapped adapter's items. */
    private inner class WrapAdapter(private val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                // Inner positions move down by the header count, so with 2 headers an insert at 0
                // is announced at 2.
                override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start + headerViews.size, count)
                override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start + headerViews.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start + headerViews.size, count)
                // A move is announced as a full change rather than shifted.
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount(): Int = headerViews.size + inner.itemCount

        /**
         * Each header gets its own view type, counted up from Int.MIN_VALUE, so header 1 is
         * MIN_VALUE + 1. onCreateViewHolder maps the type back to the view.
         */
        override fun getItemViewType(position: Int): Int =
            if (position < headerViews.size) HEADER_TYPE + position else inner.getItemViewType(position - headerViews.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType - HEADER_TYPE in headerViews.indices) object : ViewHolder(headerViews[viewType - HEADER_TYPE]) {}
            else inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Headers are shown as given and never bound.
            if (position >= headerViews.size) inner.onBindViewHolder(holder, position - headerViews.size)
        }
    }

    companion object {
        private const val HEADER_TYPE = Int.MIN_VALUE
        private const val PULL_DISTANCE_DP = 60
    }
}
