/*
 * Runs a keyword search of one result type through the SearchDataSource service inside launch and
 * hands the returned page of items to the caller's callback.
 */
package com.quararen.search

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.SearchItemBean
import com.quararen.base.ext.getService
import com.quararen.base.ext.launch
import com.quararen.base.service.search.SearchDataSource

class SearchVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun search(type: Int, keyword: String, lifeCircleCallBack: LifeCircleCallBack<HttpPageDataBean<SearchItemBean>>) {
        launch({
            // The first argument is always the string "1", and type goes as its decimal text, so
            // type 3 is sent as "3".
            lifeCircleCallBack.onSuccess(getService(SearchDataSource::class.java).searchItems("1", type.toString(), keyword))
        })
    }
}
