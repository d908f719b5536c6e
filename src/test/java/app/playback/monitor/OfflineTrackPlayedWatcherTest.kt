package app.playback.monitor

import analytics.CrashlyticsLogger
import androidx.room.Room
import api.PingApi
import app.artwork.PlayerPosition
import app.artwork.PlaylistByIdContent
import app.channel.state.Track
import app.data.sync.LocalOfflineContentDataSource
import app.offline.cleanup.DownloadState
import app.offline.content.TrackInfo
import app.offline2.OfflineContentRepository
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.player.session.OfflinePlaylistHolder
import app.playlist.PlaylistRepository
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.CheckpointEvent
import playback.PerformanceData
import playback.PerformanceDataProducer
import playback.PlaybackTrackEvent
import time.TimeManager

@RunWith(RobolectricTestRunner::class)
class OfflineTrackPlayedWatcherTest {
    private fun track(trackId: Long) = object : Track {
        override val audioUri: URI? = null
        override val id = trackId
        override val artist: String? = null
        override val title: String? = null
        override val length: Duration? = null
        override val key = "t$trackId"
    }

    /** A checkpoint reached in offline mode marks the stored track played; one reached online does not. */
    @Test
    fun offlineCheckpointsMarkTheStoredTrackPlayed() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val store = OfflineContentRepository(
            Room.inMemoryDatabaseBuilder(context, OfflineContentDatabase::class.java).allowMainThreadQueries().build()
        )
        val content = PlaylistByIdContent(7)
        for (id in listOf(1L, 2L)) {
            store.addTrack(content, TrackInfo(id, null, null, Duration.standardMinutes(3), null, URI("https://media.example/$id"), 0, null), DownloadState.COMPLETED)
        }
        val contents = LocalOfflineContentDataSource(store, Dispatchers.Unconfined, EmptyContextProvider())
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val pingApi = object : PingApi {
            override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString()))
        }
        val pings = PingRepository(
            timesync.LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            timesync.RemotePingDataSource(pingApi, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        val producer = object : PerformanceDataProducer {
            override val checkpoints: Flow<CheckpointEvent> = emptyFlow()
            override val trackEvents: Flow<PlaybackTrackEvent> = emptyFlow()
            override val lengthOverrides: Flow<PlayerPosition?> = emptyFlow()
            override val produced = flowOf(
                PerformanceData(true, CheckpointEvent(track(1), Duration.standardSeconds(30))),
                PerformanceData(false, CheckpointEvent(track(2), Duration.standardSeconds(30))),
            )
        }

        val watcherScope = CoroutineScope(Dispatchers.Unconfined + Job())
        OfflineTrackPlayedWatcher(producer, TimeManager(pings, ProcessLifecycleObserver(), scope), PlaylistRepository(contents, OfflinePlaylistHolder()), watcherScope).init()
        watcherScope.coroutineContext[Job]!!.children.forEach { it.join() }

        assertEquals(listOf(1L to true, 2L to false), contents.queryTrackMapping(content).map { it.track.id to it.wasPlayed })
        scope.cancel()
    }
}
