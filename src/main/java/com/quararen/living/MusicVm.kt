/*
 * Serves music data to the screen by sending requests through the ReportApi service: pages of
 * music, keyword searches and a playlist that can be read, added to and deleted from. Each method
 * passes a block to ViewModelHelper.launch with this view model. The block gets the service, makes
 * one call and passes the result to the caller's LifeCircleCallBack.onSuccess. No state is kept
 * between calls, and the service is fetched again on every request. The delete and add requests
 * also show a toast before reporting success.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.HotMusicSearchBean
import com.quararen.base.been.NetMusciBean
import com.quararen.base.helper.ViewModelHelper
import com.quararen.base.service.api.ReportApi

class MusicVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * The page number is sent as a string, so page 2 reaches getNetMusic as "2".
     */
    fun loadNetMusic(page:Int,lifeCircleCallBack: LifeCircleCallBack<NetMusciBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {

                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.getNetMusic(page.toString())
                lifeCircleCallBack.onSuccess(result)
            })
    }





    fun searchHot(keyword:String,lifeCircleCallBack: LifeCircleCallBack<HotMusicSearchBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {
                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.searchHotMusic(keyword)
                lifeCircleCallBack.onSuccess(result)
            })
    }

    /**
     * The toast runs only after deleteMusic has returned inside the block, so it always comes
     * before onSuccess.
     */
    fun deleteMusic(id:String,lifeCircleCallBack: LifeCircleCallBack<BaseBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {
                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.deleteMusic(id)
                toast("删除成功")
                lifeCircleCallBack.onSuccess(result)
            })
    }



    /**
     * Works like loadNetMusic, with the page also turned into a string, but calls getMusicPage.
     */
    fun loadMusicPage(page:Int,lifeCircleCallBack: LifeCircleCallBack<NetMusciBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {
                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.getMusicPage(page.toString())
                lifeCircleCallBack.onSuccess(result)
            })
    }

    /**
     * Takes no arguments and passes the list of MusicBean from getPlaylist straight to the
     * callback.
     */
    fun loadPlaylist(lifeCircleCallBack: LifeCircleCallBack<List<com.quararen.base.been.MusicBean>>){
        ViewModelHelper.launch(viewModel = this,
            block = {
                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.getPlaylist()
                lifeCircleCallBack.onSuccess(result)
            })
    }

    /**
     * The five strings are passed by position to addMusic, so their order must match that method's
     * parameters.
     */
    fun addToPlaylist(url:String,name:String,size:String,singer:String,uploader:String,lifeCircleCallBack: LifeCircleCallBack<BaseBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {
                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.addMusic(url,name,size,singer,uploader)
                toast("已添加至播放列表")
                lifeCircleCallBack.onSuccess(result)
            })
    }

    /**
     * Calls searchMusic rather than the searchHotMusic used by searchHot, though both deliver a
     * HotMusicSearchBean.
     */
    fun searchKeyword(keyword:String,lifeCircleCallBack: LifeCircleCallBack<HotMusicSearchBean>){
        ViewModelHelper.launch(viewModel = this,
            block = {

                val service = ViewModelHelper.getService(this@MusicVm, ReportApi::class.java)
                val result = service.searchMusic(keyword)
                lifeCircleCallBack.onSuccess(result)
            })
    }


}
