package app.errors

import com.obrezo.framework.networking.errors.HttpResponseException

/** The first HttpResponseException in the cause chain of [error], counting [depth] levels down. */
fun findHttpResponseException(depth: Int, error: Throwable?): HttpResponseException? = when {
    error == null || depth > 10 -> null
    error is HttpResponseException -> error
    else -> findHttpResponseException(depth + 1, error.cause)
}
