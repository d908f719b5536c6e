package app.ping

import app.resolve.Result
import app.resolve.Success
import config.ConfigRepository
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import ping.PingResponseData as PingResponse
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

/**
 * ConfigRepository implementation backed by a local and a remote ping data source.
 */
class PingRepository(
    val localPingDataSource: LocalPingDataSource,
    private val remotePingDataSource: RemotePingDataSource,
) : ConfigRepository {

    /**
     * Returns the current time shifted by the local source's server time difference.
     */
    fun currentTime(): DateTime = DateTime.now().plus(localPingDataSource.serverTimeDiff)

    /**
     * Requests a ping from the remote source on its dispatcher. A successful response
     * is handed to the local source before the result is returned.
     */
    suspend fun fetchTime(): Result<Unit> {
        // The network call runs on the remote source's own dispatcher, not the caller's.
        val result: Result<PingResponse> = withContext(remotePingDataSource.dispatcher) { remotePingDataSource.getPing() }
        // Failures are not recorded, so serverTimeDiff keeps its previous value and currentTime
        // keeps using it.
        if (result is Success) {
            localPingDataSource.recordPingResponse(result.value as PingResponse)
        }
        // Both success and failure are converted the same way for the caller.
        return result.toDomainResult()
    }

    override suspend fun isFresh(currentTime: DateTime) = localPingDataSource.isFresh(currentTime)

    suspend fun initialize() = localPingDataSource.initialize()
}
