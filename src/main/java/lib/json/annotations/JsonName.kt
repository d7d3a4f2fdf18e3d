package lib.json.annotations

/**
 * The JSON key of the field it stands on, as JsonUtils writes it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonName(val value: String)
