package annotations

/**
 * Marks an API call whose request or response holds member secrets, so it is kept out of logs.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Sensitive
