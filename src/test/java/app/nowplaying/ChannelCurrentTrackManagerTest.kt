/*
 * Checks that ChannelCurrentTrackManager loads current tracks only while the process is in the
 * foreground and passes them to its listeners keyed by channel id. The service proxy answers
 * getCurrentlyPlaying with one track for channel 7, and every call to the PlaybackInfoProducer
 * proxy fails.
 */
package app.nowplaying

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import api.ApiService
import app.channel.state.ChannelCurrentTrack
import app.channel.track.CurrentTrackRepository
import app.player.ProcessLifecycleObserver
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache

@RunWith(RobolectricTestRunner::class)
class ChannelCurrentTrackManagerTest {
    @Test
    fun currentTracksReachTheChannelListListenersByChannelId() {
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            if (method.name == "getCurrentlyPlaying") Success(listOf(ChannelCurrentTrackDto(7, "seven", null))) else error(method.name)
        } as ApiService
        val producer = Proxy.newProxyInstance(PlaybackInfoProducer::class.java.classLoader, arrayOf(PlaybackInfoProducer::class.java)) { _, method, _ ->
            error(method.name)
        } as PlaybackInfoProducer
        val lifecycle = ProcessLifecycleObserver()
        // The playback cache gets a scope whose job is already cancelled, so work launched there
        // is cancelled before it runs. The manager's own scope is Unconfined, so its work starts
        // in the calling thread.
        fun manager() = ChannelCurrentTrackManager(
            CurrentTrackRepository(api), producer, PlaybackInfoCache(producer, CoroutineScope(Job().apply { cancel() })),
            lifecycle, CoroutineScope(Dispatchers.Unconfined),
        )
        // In the background nothing is loaded.
        val background = manager()
        background.notifyListeners()
        // Cancelling the job right after notifying stops the manager's work before the checks.
        background.job!!.cancel()
        assertEquals(emptyMap<Long, ChannelCurrentTrack>(), background.getCurrentTracks())

        // The owner's lifecycle getter throws, so onResume must not read it.
        lifecycle.onResume(object : LifecycleOwner {
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        })
        val manager = manager()
        val received = mutableListOf<Map<Long, ChannelCurrentTrack>>()
        manager.listeners = setOf({ tracks: Map<Long, ChannelCurrentTrack> -> received.add(tracks); Unit })

        manager.notifyListeners()
        manager.job!!.cancel()

        assertEquals(2, received.size)
        // The listener first receives an empty map, then the loaded tracks keyed by channel id 7.
        assertEquals(emptyMap<Long, ChannelCurrentTrack>(), received[0])
        assertEquals("seven", received[1][7L]!!.channelKey)
        assertEquals(received[1], manager.getCurrentTracks())
    }
}
