/*
 * Shows one ranking list whose rank code depends on the type argument and the selected tab.
 * newInstance stores the type, and initView reads it, wires clicks on up to three tabs, sets up
 * the list and requests the first tab's rank. Every handled tab click updates selectedTab and
 * requests again through computeRankCode. initData observes rankVm's list, hands it to
 * fmRankAdapter and fills in each entry's gap to the entry above.
 */
package com.example.module_fm_rank

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.hapi.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.weigdt.DeltaIndicator
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.rank.RankVm

class FmRankTypeChildFragment : BaseFragment() {

    private var tabIndexFirst = 0
    private val tabIndexSecond = 1
    private val tabIndexThird = 2
    /**
     * Starts at tabIndexFirst, so the request made at the end of initView uses the first tab's
     * code.
     */
    private var selectedTab = 0
    private var type = 0


    @vm
    lateinit var rankVm: RankVm

    lateinit var fmRankAdapter: FmRankAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_type_child
    }

    /**
     * Relies on fmRankAdapter having been assigned in initView before the list first emits.
     */
    override fun initData() {
        rankVm.getRankList().observe(
            this,
            Observer {
                fmRankAdapter.setData(it)
                // From the second entry on, distance_total1 is the previous entry's earning_total
                // minus this one's, each read as an integer after dropping its first four
                // characters; parsed values 500 then 420 give 80. A value shorter than four
                // characters, or not numeric after them, throws.
                for (i in 0 until it.size) {
                    if (i >= 1) {
                        it[i].distance_total1 =
                            it[i - 1].earning_total.substring(4).toInt() - it[i].earning_total.substring(
                                4
                            ).toInt()
                    }
                }
            }
        )
    }

    override fun initView() {
        type = requireArguments().getInt(TYPE, 0)
        // Only children 0 to 2 have a branch in the when, so clicks on any further child do
        // nothing.
        for (i in 0 until requireView().findViewById<DeltaIndicator>(R.id.tab_layout).childCount) {
            requireView().findViewById<DeltaIndicator>(R.id.tab_layout).getChildAt(i)
                .setOnClickListener {
                    when (i) {
                        0 -> {
                            selectedTab = tabIndexFirst
                            requireView().findViewById<DeltaIndicator>(R.id.tab_layout).moveIndicator(
                                0,
                                0f
                            )
                            loadRank(computeRankCode())
                        }
                        1 -> {
                            selectedTab = tabIndexSecond
                            requireView().findViewById<DeltaIndicator>(R.id.tab_layout)
                                .moveIndicator(1, 0f)
                            loadRank(computeRankCode())
                        }
                        2 -> {
                            selectedTab = tabIndexThird
                            requireView().findViewById<DeltaIndicator>(R.id.tab_layout)
                                .moveIndicator(2, 0f)
                            loadRank(computeRankCode())
                        }
                    }
                }
        }

        fmRankAdapter = FmRankAdapter(context)
        requireView().findViewById<XRecyclerView>(R.id.rv_list)
            .setPullRefreshEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.rv_list)
            .setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<XRecyclerView>(R.id.rv_list).adapter = fmRankAdapter
        loadRank(computeRankCode())

    }

    private fun loadRank(code: Int) {
        rankVm.requestRank(code)
    }

    /**
     * Type 0 maps the first to third tabs to codes 2, 3 and 8, and any other type maps them to 5,
     * 6 and 9; for example, type 1 with the second tab yields 6. It returns 0 only if selectedTab
     * matches no tab index.
     */
    private fun computeRankCode(): Int {

        if (type == 0) {
            if (selectedTab == tabIndexFirst) return 2
            if (selectedTab == tabIndexSecond) return 3
            if (selectedTab == tabIndexThird) {
                return 8
            }
        } else {
            if (selectedTab == tabIndexFirst) return 5
            if (selectedTab == tabIndexSecond) return 6
            if (selectedTab == tabIndexThird) {
                return 9
            }
        }
        return 0

    }

    companion object {
        const val TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int): FmRankTypeChildFragment {
            val fmRankTypeChildFragment = FmRankTypeChildFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fmRankTypeChildFragment.arguments = bundle
            return fmRankTypeChildFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
