package api

/**
 * Marks an API call by its endpoint (set on the performance events upload).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class EndpointMarker
