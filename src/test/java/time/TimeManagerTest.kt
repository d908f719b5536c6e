/*
 * Checks that TimeManager's clock keeps to device time until the process lifecycle reports the
 * foreground, and then follows a ping answer one hour ahead. The ping repository combines a local
 * source, backed by in-memory stores and a five-minute fresh-server-time cache, with a remote
 * source whose fake API returns device time plus one hour, all on Dispatchers.Unconfined.
 */
package time

import analytics.CrashlyticsLogger
import api.PingApi
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class TimeManagerTest {
    @Test
    fun clockFollowsTheServerOnceTheAppComesToTheForeground() = runBlocking {
        val api = object : PingApi {
            override suspend fun ping() = Success(PingResponseDto(DateTime.now().plusHours(1).toString()))
        }
        val cache = FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider())
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), cache, Dispatchers.Unconfined),
            RemotePingDataSource(api, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        val lifecycle = ProcessLifecycleObserver()
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val timeManager = TimeManager(pings, lifecycle, scope)
        // The pause lets work started on the scope run before the first check; in the background
        // the clock still reads within a minute of now.
        delay(100)
        assertTrue(timeManager.clock.now().isBefore(DateTime.now().plusMinutes(1)))

        lifecycle.foreground.value = true
        withTimeout(60_000) { while (timeManager.clock.now().isBefore(DateTime.now().plusMinutes(59))) delay(10) }

        val ahead = Duration(DateTime.now(), timeManager.clock.now()).standardMinutes
        // The answer is an hour ahead, less however long the ping took, so the whole minutes come
        // out as 59 or 60: 59 minutes 59.9 seconds gives 59.
        assertTrue("$ahead", ahead in 59L..60L)
        scope.cancel()
    }
}
