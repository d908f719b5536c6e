package errors

/**
 * The errors of an error response body, by field name.
 */
data class ErrorResponse(val errors: Map<String, String>)
