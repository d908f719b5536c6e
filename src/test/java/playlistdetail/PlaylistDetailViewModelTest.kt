/*
 * Checks that PlaylistDetailViewModel publishes a loaded playlist as a PlaylistDetail that
 * combines play, follow and access state. Its collaborators come from the Robolectric
 * application's appComponent. They are cast to concrete types so the test can drive them, for
 * example by setting the connectivity flow to online. The view model's properties are assigned in
 * apply before loadPlaylist runs. The main looper is idled afterwards so that work posted there
 * finishes before detailState and playlistLive are read.
 */
package playlistdetail

import android.os.Looper
import androidx.navigation.NavController
import app.access.FollowedState
import app.access.OnlineIdle
import app.access.PlayState
import app.channels.CacheAvailabilityChecker
import app.channels.TargetHolder
import app.channels.TrackPlayerInfoObserver
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.detail.OfflineContentDetailMixin
import app.navigation3.PlaylistDetailNavigation
import app.offline.cleanup.OfflineContentManager
import app.playlists.Playlist
import app.resolve.Success
import app.session.OnUserConnectivityModeUpdateUseCase
import com.obrezo.app.ObreZoApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache
import session.PlaylistsSyncManager

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ObreZoApplication
    private val graph = app.appComponent

    @Test
    fun aLoadedPlaylistIsPublishedWithItsPlayFollowAndAccessState() {
        // The cast throws ClassCastException if the graph binds another type under this provider.
        val connectivity = graph.libraryManagerProvider.get() as AppConnectivityModeManager
        // Online with the flag false is what produces the expected OnlineIdle access state.
        connectivity.userConnectivityModeFlow.value = OnlineMode(false)
        val followed = graph.collectionStateProvider.get() as PlaylistsSyncManager
        // The same PlaybackInfoCache instance serves both as the player info stream and as the
        // source of the player status use case.
        val cache = graph.playbackControllerProvider.get() as PlaybackInfoCache
        val viewModel = PlaylistDetailViewModel().apply {
            navigation = PlaylistDetailNavigation(NavController(app))
            onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(connectivity.userConnectivityModeFlow)
            playerContentUseCase = CacheAvailabilityChecker(graph.playbackManagerFactory.get() as PlaybackInfoProducer)
            offlineContentDetailMixin = OfflineContentDetailMixin(graph.offlineContentManagerProvider.get() as OfflineContentManager, connectivity, graph.featureFlagsProvider.get())
            followedStateUseCase = followed
            onFollowedPlaylistsUpdateUseCase = TargetHolder(followed)
            trackPlayerInfoStream = cache
            onPlayerStatusUpdateUseCase = TrackPlayerInfoObserver(cache, 0)
        }
        // The playlist has id 3 and leaves every optional field null.
        val playlist = Playlist(3, "Mix 3", "mix3", null, null, null, null, null, null, null, null, null, null, null)

        // The loader lambda hands back the playlist wrapped in Success, so loading needs no
        // network.
        runBlocking { viewModel.loadPlaylist(false) { Success(playlist) } }
        // Idling runs the main-thread updates that loadPlaylist posted.
        shadowOf(Looper.getMainLooper()).idle()

        // Not playing, not followed by a signed-out member, online with offline mode off.
        assertEquals(
            PlaylistDetail(playlist, PlayState.PAUSED_PLAYABLE, FollowedState(false, true, false), OnlineIdle),
            viewModel.detailState.value,
        )
        // playlistLive carries the same playlist object that was loaded.
        assertEquals(playlist, viewModel.playlistLive.value)
    }
}
