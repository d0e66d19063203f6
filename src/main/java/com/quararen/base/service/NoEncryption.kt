package com.quararen.base.service

/**
 * Marks a request sent without encryption. The code never says what the encryption of the other
 * requests is, so requests are sent as they are either way.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoEncryption
