// Stands in for the outside @AutoApi annotation; it only marks Retrofit functions (their data sources are written by hand).
package com.qizhou.annotation

@Target(AnnotationTarget.FUNCTION)
annotation class AutoApi
