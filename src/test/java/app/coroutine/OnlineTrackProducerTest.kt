/*
 * Drives OnlineTrackProducer with show-episode content and a TracksRequestHolder to check when a
 * pending track request is fulfilled. The producer gets quality settings, including the
 * disabled-cellular setting kept in the graph's store. On a metered connection with that setting
 * on, it fails with CellularPlaybackDisabledError and leaves the request waiting. Otherwise it
 * hands the episode's tracks to the waiting callback, and a later call with no request delivers
 * nothing.
 */
package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.ShowContentId
import app.artwork.ResolvedShowEpisodeContent
import app.channel.state.OfflineTrack
import app.connectivity2.OnlineModeConnected
import app.coroutines.PreferredQualitySettingsRepo
import app.model2.Episode
import app.model2.Show
import app.networksettings.DisabledCellularQualityProvider
import app.player.session.TrackReplenishCallback
import app.resolve.Failure
import app.resolve.Success
import app.user.TestConnectivity
import com.obrezo.domain.playback.errors.CellularPlaybackDisabledError
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qualitysettings.PreferredQualitySettingsDataSource

@RunWith(RobolectricTestRunner::class)
class OnlineTrackProducerTest {
    private val graph = TestConnectivity()
    private val store = graph.store
    private val api = graph.api
    private val connectivity = graph.manager
    /**
     * The setting lives in the graph's store; writing it here is what the producer sees through
     * the quality settings repo.
     */
    private val cellularSetting = DisabledCellularQualityProvider(store)
    private val producer = OnlineTrackProducer(
        "ShowEpisodeTracksProducer", connectivity,
        PreferredQualitySettingsRepo(PreferredQualitySettingsDataSource(api), cellularSetting),
        CrashlyticsLogger(),
    )
    private val track = OfflineTrack(9, ShowContentId(1), null, "A", "Intro", URI("https://cdn.example/9.mp3"), null)
    private val show = Show(1, null, "Show", null, null, null, null, null, null, null, null, null, "show", null, null, null)

    @Test
    fun aPendingRequestGetsTheEpisodesTracksUnlessCellularPlaybackIsDisabled() = runBlocking {
        // The episode holds only this track, so a fulfilled request receives a list containing
        // that one track.
        producer.content = ResolvedShowEpisodeContent(show, Episode("ep", null, null, listOf(track), true))
        val holder = TracksRequestHolder()
        val received = mutableListOf<List<app.channel.state.Track>>()
        // The callback records each track list it receives, so an empty record means the request
        // was never answered.
        holder.submit(TrackReplenishCallback { received += it })

        // A metered connection with cellular playback disabled refuses; the request goes back.
        cellularSetting.writeUseDisabledCellularQuality(true)
        // OnlineModeConnected(true) is the metered case here.
        assertTrue((producer.produceOnline(OnlineModeConnected(true), holder) as Failure).throwable is CellularPlaybackDisabledError)
        assertEquals(emptyList<Any>(), received)

        // Unmetered, the setting is not read: the waiting request is fulfilled with the episode.
        assertEquals(Success(Unit), producer.produceOnline(OnlineModeConnected(false), holder))
        assertEquals(listOf(listOf(track)), received)
        // With no request left, nothing more is produced.
        assertEquals(Success(Unit), producer.produceOnline(OnlineModeConnected(false), holder))
        // Still one delivery: the second unmetered call found no request and succeeded without
        // calling back.
        assertEquals(1, received.size)
    }
}
