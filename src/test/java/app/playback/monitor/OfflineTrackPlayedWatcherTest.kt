/*
 * Checks that played tracks are marked in the offline store only when playback ran in offline
 * mode. Two completed, unplayed tracks of one playlist are stored in an in-memory Room database. A
 * playlist repository reads them through the local offline data source. The watcher listens to a
 * producer whose only live flow is the one the test emits performance data into. After one online
 * report and one offline report, only the second track has a played time.
 */
package app.playback.monitor

import androidx.room.Room
import androidx.room.util.performBlocking
import app.artwork.PlaylistByIdContent
import app.channel.state.OfflineTrack
import app.data.sync.LocalOfflineContentDataSource
import app.offline.cleanup.DownloadState
import app.offline2.OfflineContentRepository
import app.offline2.OfflineTrackEntity
import app.offline2.OfflineTrackRepository
import app.player.session.OfflinePlaylistHolder
import app.playlist.PlaylistRepository
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.user.refusingTimeManager
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.CheckpointEvent
import playback.PerformanceData
import playback.PerformanceDataProducer

@RunWith(RobolectricTestRunner::class)
class OfflineTrackPlayedWatcherTest {

    @Test
    fun aStoredTrackPlayedInOfflineModeIsMarkedPlayed() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OfflineContentDatabase::class.java).allowMainThreadQueries().build()
        val content = PlaylistByIdContent(1)
        performBlocking(database, false, true) { connection ->
            (database.offlineContentDao as OfflineTrackRepository).changeListener.insert(connection, (1L..2L).map {
                OfflineTrackEntity(it, content, it, null, null, 60, null, "u$it", null, DownloadState.COMPLETED, null, false)
            })
        }
        val store = MemoryKeyValueStore()
        val scope = EmptyContextProvider()
        val timeManager = refusingTimeManager(store, scope)
        // A shared flow without replay drops values emitted while nobody collects, so the
        // watcher's init must run before the first emit.
        val produced = MutableSharedFlow<PerformanceData>()
        // Checkpoints, track events and length overrides are empty flows, so the watcher sees only
        // what the test emits.
        val producer = object : PerformanceDataProducer {
            override val checkpoints = emptyFlow<CheckpointEvent>()
            override val trackEvents = emptyFlow<playback.PlaybackTrackEvent>()
            override val lengthOverrides = emptyFlow<app.artwork.PlayerPosition?>()
            override val produced = produced
        }
        val repository = PlaylistRepository(
            LocalOfflineContentDataSource(OfflineContentRepository(database), Dispatchers.Unconfined, scope), OfflinePlaylistHolder(),
        )
        // Unconfined dispatchers here and in the data source let each report be handled without a
        // thread switch. The asserts right after the emits rely on this, since they do not wait.
        val watcherScope = CoroutineScope(Dispatchers.Unconfined + Job())
        OfflineTrackPlayedWatcher(producer, timeManager, repository, watcherScope).init()
        // The tracks carry the same content and ids as the stored rows, which is how
        // repository.get finds rows 1 and 2.
        fun track(id: Long) = OfflineTrack(id, content, null, "a", "t$id", URI("file:///t$id"), null)

        // Played online: nothing is marked. Played in offline mode: the stored row gets its time.
        produced.emit(PerformanceData(false, CheckpointEvent(track(1), Duration.standardSeconds(30))))
        produced.emit(PerformanceData(true, CheckpointEvent(track(2), Duration.standardSeconds(30))))
        assertEquals(null, repository.get(track(1)).single().playedAt)
        assertNotNull(repository.get(track(2)).single().playedAt)
        // Cancelling the watcher's job ends its collection before the database is closed.
        watcherScope.cancel()
        database.close()
    }
}
