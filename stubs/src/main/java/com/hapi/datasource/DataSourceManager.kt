// Stands in for the data-source cache of the outside MVVM library (com.hapi.datasource).
package com.hapi.datasource

/**
 * One data source per class, kept until reset(), which ServerConfig calls when the API host
 * changes so the next ones are built on the new host.
 */
class DataSourceManager private constructor() {

    private val dataSources = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getDataSource(clazz: Class<T>): T =
        dataSources.getOrPut(clazz) { clazz.newInstance() as Any } as T

    fun reset() {
        dataSources.clear()
    }

    companion object {
        private val instance = DataSourceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
