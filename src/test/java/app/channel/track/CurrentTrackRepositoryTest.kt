/*
 * Checks how the current-track repository turns API answers into domain values. For one channel,
 * it is expected to fetch the track's details and keep the start time from the listing. For all
 * channels, each entry keeps the listed summary, or null where the channel has none. The
 * ApiService is a dynamic proxy that answers by method name.
 */
package app.channel.track

import api.ApiService
import app.channel.state.CurrentTrack
import app.channel.state.OnlineTrack
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import com.obrezo.framework.networking.dataTransferObjects.CurrentTrackDto
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrentTrackRepositoryTest {
    private val listed = CurrentTrackDto(9, "Artist", "Listed", "2026-01-02T03:04:05Z", 2.5f)
    /**
     * The reflection proxy implements ApiService; any method not named below throws with its name,
     * so the test fails if the repository calls something else.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "getCurrentTrackOnChannel" -> Success(ChannelCurrentTrackDto(args[0] as Long, "key", listed))
            "getCurrentlyPlaying" -> Success(listOf(ChannelCurrentTrackDto(1, "one", listed), ChannelCurrentTrackDto(2, "two", null)))
            "getTrack" -> Success(OnlineTrackDto(9, 180, "Detailed", "Artist", false, null, null, null, null, null))
            else -> error(method.name)
        }
    } as ApiService
    private val repository = CurrentTrackRepository(api)

    @Test
    fun aChannelsCurrentTrackCarriesTheTrackDetailsAndTheListedStartTime() = runBlocking {
        val current = (repository.getCurrentTrack(4) as Success).value
        assertEquals(4L, current.channelId)
        // The title comes from getTrack ("Detailed"), not from the listing ("Listed").
        assertEquals("Detailed", (current.track as OnlineTrack).title)
        // The listed start-time string is parsed as an ISO-8601 instant and compared as epoch
        // milliseconds.
        assertEquals(1767323045000L, current.startTime!!.millis)

        val all = (repository.getCurrentTracks() as Success).value
        // The listed length of 2.5f seconds becomes Duration.millis(2500), and this entry keeps
        // the listing's own title.
        assertEquals(CurrentTrack(9, "Artist", "Listed", Duration.millis(2500)), all[0].track)
        // The second channel was listed with a null track, and it stays null.
        assertNull(all[1].track)
    }
}
