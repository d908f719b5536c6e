/*
 * Checks that PerformanceReportingManager keeps events whose send failed in a Room database and
 * sends them with the next report. The database lives in memory. The API stub fails with an
 * IOException until online turns true, and after that it records each batch it accepts. Each
 * report runs inside its own coroutineScope, so the work it launches finishes before the next
 * step.
 */
package reporting

import androidx.room.Room
import api.PerformanceApi
import app.channel.state.SourceType
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.AudioPerformanceEventDto
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PerformanceReportingManagerTest {

    @Test
    fun failedSendKeepsTheEventsForTheNextReport() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PerformanceEventsDatabase::class.java).build()
        val sent = mutableListOf<List<AudioPerformanceEventDto>>()
        var online = false
        val api = object : PerformanceApi {
            override suspend fun postPerformanceEvents(events: List<AudioPerformanceEventDto>): Result<Unit> =
                if (online) Success(Unit).also { sent += events } else Failure(IOException("offline"))
        }
        // Only the track id, the event type and the last value vary between events; the last value
        // is 1000 + trackId, so 1001 and 1002.
        fun event(trackId: Long, type: EventType) =
            PerformanceEvent(0, "android-1.0", "member", trackId, 7, null, SourceType.Radio, type, 1500, 1000 + trackId)

        // This send fails while offline, so the START event stays in the database.
        coroutineScope { PerformanceReportingManager(database.performanceEventDao, api, this).report(event(1, EventType.START)) }
        online = true
        coroutineScope { PerformanceReportingManager(database.performanceEventDao, api, this).report(event(2, EventType.SKIP)) }

        // The event the failed send kept goes out first, together with the new one, and both leave the store.
        assertEquals(listOf(1L to "start", 2L to "skip"), sent.single().map { it.trackId to it.action })
        // Asking for up to ten of the oldest events returns none, so both were removed after the
        // successful send.
        assertEquals(emptyList<Any>(), database.performanceEventDao.getOldest(10))
        database.close()
    }
}
