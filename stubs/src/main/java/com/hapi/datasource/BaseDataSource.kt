// Stands in for the data-source base class of the outside MVVM library (com.hapi.datasource).
package com.hapi.datasource

import com.quararen.renovace2.Renovace
import java.lang.reflect.ParameterizedType

/**
 * api is the HTTP client's implementation of the interface named as API by the subclass
 * (e.g. ConfigDataSource : BaseDataSource<ConfigApi>).
 */
abstract class BaseDataSource<API> {

    @Suppress("UNCHECKED_CAST")
    val api: API = run {
        var c: Class<*> = javaClass
        while (c.superclass != BaseDataSource::class.java) c = c.superclass
        Renovace.create((c.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<API>)
    }
}
