/*
 * Keeps the offset between the server clock and the local clock, both in memory and in a key-value
 * store. recordPingResponse derives the offset from a ping, saves it in milliseconds, and pushes
 * the estimated server time into the freshness cache. initialize reloads the saved offset. Store
 * access runs on the given dispatcher under one mutex. Freshness checks are passed to the cache's
 * restore.
 */
package timesync

import config.ConfigRepository
import app.subscription.FreshServerTimeCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.log.TaggedLogger
import org.joda.time.DateTime
import org.joda.time.Duration
import ping.PingResponseData
import app.storage.KeyValueStore

private const val KEY_SERVER_TIME_DIFFERENCE = "serverTimeDifference"

class LocalPingDataSource(
    private val keyValueStore: KeyValueStore,
    private val dataFreshness: FreshServerTimeCache,
    val dispatcher: CoroutineDispatcher,
) : ConfigRepository {

    private val logger = TaggedLogger("LocalPingDataSourceImpl")
    var serverTimeDiff: Duration = Duration.ZERO
        private set
    private val mutex = Mutex()

    suspend fun recordPingResponse(data: PingResponseData) {
        // difference between the local clock and the server's clock
        val timeDiff = Duration(DateTime.now(), data.serverDateTime)
        // The value is server minus local, so a local 10:00:00 against a server 10:00:05 gives
        // +5000 ms.
        serverTimeDiff = timeDiff

        // persist the difference
        withContext(dispatcher) {
            mutex.withLock {
                keyValueStore.putLong(KEY_SERVER_TIME_DIFFERENCE, timeDiff.millis)
            }
        }

        logger.debug("setPingResponse: Server-client time diff now: $serverTimeDiff")

        // store the time locally for immediate use
        val freshServerTime = DateTime.now() + serverTimeDiff
        dataFreshness.updateFreshTime(freshServerTime, null)
    }

    suspend fun restore(currentDateTime: DateTime) = dataFreshness.restore(currentDateTime)

    override suspend fun isFresh(currentTime: DateTime) = restore(currentTime)

    fun reset() {
        // This clears only the in-memory value; the saved offset stays, so a later initialize
        // loads it again.
        serverTimeDiff = Duration.ZERO
    }

    /** Loads the stored difference (zero when none is stored). */
    suspend fun initialize() {
        withContext(dispatcher) {
            mutex.withLock {
                serverTimeDiff = keyValueStore.getLong(KEY_SERVER_TIME_DIFFERENCE)?.let { Duration.millis(it) } ?: Duration.ZERO
            }
        }
        logger.debug("Initialized. Server-client time diff: $serverTimeDiff")
    }
}
