/*
 * An IOException describing an HTTP error response. The message combines the endpoint, status code
 * and body. The type sorts the status code into a category using the companion ranges.
 */
package com.obrezo.framework.networking.errors

import errors.ErrorCategory
import errors.ErrorResponse
import java.io.IOException

/**
 * Exception carrying the status code, endpoint URL, parsed errors and body of an error response.
 */
data class HttpResponseException(
    val statusCode: Int,
    val url: String?,
    val errors: ErrorResponse?,
    val responseBody: String?
) : IOException() {

    /**
     * The message stays empty when url is null or empty, even if a body exists. For example, url
     * "/a", code 404 and no body gives "Error response from endpoint '/a'. Status code: 404. ".
     */
    override val message: String = buildString {
        if (url?.isNotEmpty() == true) {
            append("Error response from endpoint '")
            append(url)
            append("'. Status code: ")
            append(statusCode)
            append(". ")

            if (!responseBody.isNullOrEmpty()) {
                append("Body: ")
                append(responseBody)
            }
        }
    }

    /**
     * For example, 404 maps to CLIENT, 503 to SERVER, and 302 or 600 to UNKNOWN.
     */
    val type: ErrorCategory = when (statusCode) {
        in CLIENT_ERROR_RANGE -> ErrorCategory.CLIENT
        in SERVER_ERROR_RANGE -> ErrorCategory.SERVER
        else -> ErrorCategory.UNKNOWN
    }

    companion object {
        private val CLIENT_ERROR_RANGE = 400..499
        private val SERVER_ERROR_RANGE = 500..599
    }
}
