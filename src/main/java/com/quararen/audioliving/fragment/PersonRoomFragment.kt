/*
 * Shows a paged list of personal rooms on top of CommonRecyclerFragment, with a header view and
 * the same create and search buttons as the home screen. The base class receives an adapter, a
 * vertical LinearLayoutManager and pageCallback as its fetcher. pageCallback moves the page
 * counter and asks roomVm for that page. Results go to smartRefreshCall, and failures go to
 * smartRecyclerView. observeLiveData is empty because data arrives through the callback, not
 * through live data.
 */
package com.quararen.audioliving.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.audioliving.R
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.commonbz.RoomListVm
import com.quararen.prouter.PRouter
import com.quararen.roomlist.PersonRoomAdapter

class PersonRoomFragment : CommonRecyclerFragment<PersonRoomItemBean>() {
    companion object {

        fun newInstance(): PersonRoomFragment {
            return PersonRoomFragment()
        }
    }


    @vm
    lateinit var roomVm: RoomListVm

    /**
     * The page number last requested. Only pageCallback changes it.
     */
    private var page: Int = 1

    // 参数为 0 时刷新第一页，否则加载下一页
    private val pageCallback: (Int) -> Unit = {
        if (it == 0) {
            page = 1
        } else {
            // Load more steps forward one page. After pages 1 and 2 have loaded, the next call
            // requests page 3.
            page += 1
        }
        roomVm.loadPersonRoomList(page, LifeCircleCallBack<HttpPageDataBean<PersonRoomItemBean>>(lifecycle, {
            // Passes the loaded page's list to the base class's smartRefreshCall.
            smartRefreshCall.onSuccess(it.list)
        }, {
            // When a request fails, the recycler view shows its load error. A failed load more
            // steps the page back, so the next load more asks for the page that failed again.
            if (page > 1) page -= 1
            smartRecyclerView.onLoadError()
        }))
    }

    override fun createAdapter(): BaseQuickAdapter<PersonRoomItemBean, *> =
        PersonRoomAdapter()


    override fun getLayoutManager(): RecyclerView.LayoutManager  = LinearLayoutManager(context)


    /**
     * The base class calls this fetcher with 0 to refresh and with any other value to load more.
     */
    override fun getRefreshFetcher(): ((reFresh: Int) -> Unit) = pageCallback

    override fun observeLiveData() {

    }

    override fun initHeaderView(container: FrameLayout) {
        super.initHeaderView(container)
        // The header is inflated with no parent and then added to the container that the base
        // class supplies.
        val headerView = LayoutInflater.from(context).inflate(com.yjvoice.fm.R.layout.header_person_view, null)
        container.addView(headerView)
    }

    override fun initViewData() {
        super.initViewData()
        // Opens the same rank route as the home screen, with roomType 0, through PRouter.
        requireView().findViewById<ImageButton>(R.id.create_chat_btn).setOnClickListener {
            PRouter.navigate(context,
                ARouter.getInstance()
                    .build("/rank/rank")
                    .withInt("roomType", 0));
        }
        // Opens the search route with searchType 2 directly through ARouter.
        requireView().findViewById<ImageButton>(R.id.search_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance()
                    .build("/search/search")
                    .withInt("searchType", 2)
                    .navigation();
            }
        })

    }
}
