package network

/**
 * How long an API call may take before it fails.
 */
enum class ApiTimeout(val millis: Long) { LONG(60_000L) }
