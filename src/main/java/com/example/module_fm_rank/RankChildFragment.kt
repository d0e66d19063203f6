/*
 * Shows one ranking list whose rank code comes straight from the rankType argument, with no tab
 * mapping. initView reads the argument, sets up the list and requests that code. initData observes
 * rankVm's list, hands it to fmRankAdapter and fills each entry's distance_total1 the same way
 * FmRankTypeChildFragment does.
 */
package com.example.module_fm_rank

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.hapi.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.rank.RankVm

class RankChildFragment : BaseFragment() {


    @vm
    lateinit var rankVm: RankVm
    lateinit var fmRankAdapter: FmRankAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_fm_child_rank
    }

    override fun initData() {
        rankVm.getRankList().observe(
            this,
            Observer {
                fmRankAdapter.setData(it)
                // Each entry after the first gets the previous entry's earning_total minus its
                // own, both parsed as integers after their first four characters.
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
        rankType = requireArguments().getInt(RankChildFragment.RANK_TYPE, 0)
        fmRankAdapter = FmRankAdapter(context)


        requireView().findViewById<XRecyclerView>(R.id.rv_list).setPullRefreshEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.rv_list).setLoadingMoreEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<XRecyclerView>(R.id.rv_list).adapter = fmRankAdapter
        loadRank(rankType)

    }

    //加载排行榜，
    private fun loadRank(rank_code: Int) {
        rankVm.requestRank(rank_code)
    }

    companion object {
        const val TYPE = "type"
        /**
         * As a companion property, one value is shared by every RankChildFragment, and the last
         * initView to run sets it.
         */
        private var rankType = 0
        const val RANK_TYPE = "rankType"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
