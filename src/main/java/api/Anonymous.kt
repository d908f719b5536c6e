package api

/**
 * Marks an API call that is made without a signed-in member (sign-up, log-in).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Anonymous
