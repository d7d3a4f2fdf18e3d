package com.urlhttp.annotation

/**
 * The JSON key of the field it stands on, as JsonUtils writes it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)
