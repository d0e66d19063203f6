/*
 * Pages through slide lists from the search service. Each fetched page is published through
 * slideListLiveData, while slideList gathers entries across pages: page 1 replaces them and later
 * pages append. Once page passes lastPage no request is made, and the gathered slideList is
 * published again instead.
 */
package com.quararen.comp_cardswipe

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.hipi.vm.BaseViewModel
import com.quararen.base.been.SlideListBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.search.SearchDataSource

class CardSwipeVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    // All pages loaded so far
    private var slideList = SlideListBean()
    val slideListLiveData: MutableLiveData<SlideListBean> by lazy(SlideListLiveDataFactory)

    /**
     * Example: with lastPage 3, page 4 only republishes slideList, while page 2 fetches and
     * appends after page 1's entries.
     */
    fun loadSlidePage(gender: String, page: Int, lastPage: Int) {
        if (page > lastPage) {
            slideListLiveData.value = slideList
        } else {
            launch({
                getService(SearchDataSource::class.java).getSlideList(gender, page.toString()).apply {
                    slideListLiveData.value = this
                    if (page == 1) {
                        //第一页
                        slideList.list = slideListLiveData.value!!.list

                    }else{
                        slideList.list.addAll(slideListLiveData.value!!.list)

                    }
                    slideList.page = slideListLiveData.value!!.page

                }
            })
        }

    }

    /**
     * The like request's result is not published anywhere.
     */
    fun requestUserAction(userId: String) {
        launch({
            getService(SearchDataSource::class.java).likeMessage(userId)
        })
    }

}
