/*
 * Forwards five SearchApi calls, with their arguments unchanged, to the api inherited from
 * BaseDataSource.
 */
package com.quararen.base.service.search

import com.hapi.datasource.BaseDataSource

open class SearchDataSource : BaseDataSource<SearchApi>() {


    suspend fun searchItems(page: String, type: String, keyword: String)=api.searchItems(page, type, keyword)

    suspend fun getRadioCharmRank(type: String)=api.getRadioCharmRank(type)

    suspend fun getRankList(type: String)=api.getRankList(type)

    suspend fun getSlideList(gender: String, page: String)=api.getSlideList(gender, page)

    /**
     * userId is sent to the server as the form field user_id.
     */
    suspend fun likeMessage(userId: String)=api.likeMessage(userId)
}
