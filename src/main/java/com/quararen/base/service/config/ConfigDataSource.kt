/*
 * Forwards each of ConfigApi's eight calls, with its arguments unchanged and in the same order, to
 * the same-named method on the api inherited from BaseDataSource, and returns that call's result.
 */
package com.quararen.base.service.config

import com.hapi.datasource.BaseDataSource

/**
 * The class is open, but its methods are final, so subclasses can add calls but cannot override
 * these forwards.
 */
open class ConfigDataSource : BaseDataSource<ConfigApi>() {


    suspend fun fetchUrl(url: String)=api.fetchUrl(url)

    suspend fun getAdverts(type: String)=api.getAdverts(type)

    suspend fun getBanners(type: String)=api.getBanners(type)

    suspend fun getVersion(pkg: String, type: String)=api.getVersion(pkg, type)

    suspend fun getRadioBanners(type: String, position: String)=api.getRadioBanners(type, position)

    suspend fun getEmojiList()=api.getEmojiList()

    suspend fun getPersonalEmojiList()=api.getPersonalEmojiList()

    suspend fun getPrivacyAgreement(type: String, kind: String): String=api.getPrivacyAgreement(type, kind)
}
