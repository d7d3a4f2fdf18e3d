package sh.xq.f

/**
 * The JSON key of the field it stands on, as JsonUtils writes it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class sh_2(val value: String)
