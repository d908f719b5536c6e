package app.nowplaying

import api.ApiService
import app.channel.state.ChannelCurrentTrack
import app.channel.track.CurrentTrackRepository
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelCurrentTrackManagerTest {
    @Test
    fun currentTracksReachTheChannelListListenersByChannelId() {
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            if (method.name == "getCurrentlyPlaying") Success(listOf(ChannelCurrentTrackDto(7, "seven", null))) else error(method.name)
        } as ApiService
        val manager = ChannelCurrentTrackManager(CurrentTrackRepository(api), CoroutineScope(Dispatchers.Unconfined))
        val received = mutableListOf<Map<Long, ChannelCurrentTrack>>()
        manager.listeners = setOf({ tracks: Map<Long, ChannelCurrentTrack> -> received.add(tracks); Unit })

        manager.notifyListeners()
        manager.job!!.cancel()

        assertEquals(2, received.size)
        assertEquals(emptyMap<Long, ChannelCurrentTrack>(), received[0])
        assertEquals("seven", received[1][7L]!!.channelKey)
        assertEquals(received[1], manager.getCurrentTracks())
    }
}
