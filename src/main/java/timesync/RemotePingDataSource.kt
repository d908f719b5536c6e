/*
 * Pings the server and turns the returned time string into ping data. A success is logged. A
 * failure is logged and reported to crash analytics, then returned unchanged to the caller.
 */
package timesync

import analytics.CrashlyticsLogger
import api.PingApi
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineDispatcher
import app.log.TaggedLogger
import org.joda.time.DateTime
import ping.PingResponseData

class RemotePingDataSource(
    private val apiService: PingApi,
    private val crashAnalytics: CrashlyticsLogger,
    val dispatcher: CoroutineDispatcher,
) {
    private val logger = TaggedLogger("RemotePingDataSourceImpl")

    suspend fun getPing(): Result<PingResponseData> {
        // A malformed time string makes DateTime.parse throw, so getPing ends with an exception
        // rather than a Failure.
        val result = when (val response = apiService.ping()) {
            is Success -> Success(PingResponseData(DateTime.parse(response.value.time)))
            is Failure -> response
        }
        if (result is Success) logger.debug("Pinged server, response: ${result.value}")
        if (result is Failure) {
            logger.errorWithThrowable("Failed to ping server.", result.throwable)
            CrashlyticsLogger.recordErrorWithOrigin(crashAnalytics, result.throwable, "RemotePingDataSourceImpl")
        }
        return result
    }
}
