/*
 * Loads a rank list from SearchDataSource in a coroutine and posts it to a LiveData the screen
 * observes; each requestRank call replaces the shown list when its answer arrives.
 */
package com.quararen.rank

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.RankBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.search.SearchDataSource

class RankVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val rankList = MutableLiveData<List<RankBean>>()

    fun getRankList(): LiveData<List<RankBean>> = rankList

    /**
     * The rank code is sent as the type field in its decimal string form.
     */
    fun requestRank(code: Int) {
        launch({
            rankList.value = getService(SearchDataSource::class.java).getRankList(code.toString())
        })
    }
}
