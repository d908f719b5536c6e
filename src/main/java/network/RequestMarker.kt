package network

/**
 * Marks an API request (set on the premium pass look-up).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestMarker
