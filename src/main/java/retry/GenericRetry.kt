package retry

import app.network.retryWithBackoff
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.errors.HttpResponseException
import errors.ErrorCategory
import http.createHttpResponseException
import network.Priority
import retrofit2.HttpException

/**
 * Runs [apiCall] through retryWithBackoff: its value is a Success, what it throws a Failure. An error
 * response becomes an HttpResponseException; a refused request (4xx) is not tried again.
 */
suspend fun <T> genericRetryWithExponentialBackOff(priority: Priority = Priority.DEFAULT, apiCall: suspend () -> T): Result<T> =
    retryWithBackoff(priority, { if ((it as? HttpResponseException)?.type == ErrorCategory.CLIENT) RetryDecision.StopRetrying else RetryDecision.Retry }) {
        try {
            Success(apiCall())
        } catch (e: HttpException) {
            val response = e.response()!!
            Failure(createHttpResponseException(response.raw(), response.errorBody()?.string(), response.raw().request.url.encodedPath.removePrefix("/")))
        } catch (e: Exception) {
            Failure(e)
        }
    }
