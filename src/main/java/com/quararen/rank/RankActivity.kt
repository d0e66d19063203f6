/*
 * Hosts the rank list by replacing rank_container's contents with a new FmRankFragment when its
 * views are set up; it observes no data of its own.
 */
package com.quararen.rank

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.module_fm_rank.FmRankFragment
import com.quararen.base.BaseActivity
import com.yjvoice.fm.R

/**
 * 排行榜
 */
@Route(path = "/rank/rank")
class RankActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_rank

    override fun observeLiveData() {
    }

    override fun initViewData() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.rank_container, FmRankFragment())
            .commit()
    }
}
