/*
 * Checks how the channels view model builds its grid. The grid starts with a banner row, followed
 * by one cell per channel. The cells change when tracks are pushed, when the now-playing setting
 * is turned on and off, in edit mode, and when followed channels change. Most dependencies come
 * from the application's component graph, and the rest are fixed flows. The wired() helper puts
 * them all on the view model by hand. Each test calls restartUpdates, idles the main looper and
 * feeds channel lists, then calls cancelJob so its work does not carry into the next test.
 */
package app.channel.follow

import account.PremiumPassManager
import android.os.Looper
import app.channel.state.ChannelCurrentTrack
import app.channel.state.CurrentTrack
import app.connectivity2.ConnectivityMode
import app.connectivity2.OnlineMode
import app.content3.ContentItem2
import app.content3.UpsellItem
import app.content3.StateIcon
import app.edit.OfflineState
import app.followed.ApiServiceHolder
import app.user.UserContextManager
import app.user.refusingApi
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import app.filters.Channel
import app.network.quality.DisplayNowPlayingInfoNotifier
import app.nowplaying.ChannelCurrentTrackManager
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase
import app.offline.cleanup.OfflineContentManager
import app.session.OnUserConnectivityModeUpdateUseCase
import billing.ClosableBannerManager
import billing.PremiumPass
import closebanner.CloseBannerUseCase
import com.obrezo.app.ObreZoApplication
import features.AppFeatures
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import offline.content.OfflineContentHolder
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import premium.banner.TrialBanner
import updates.UpdateUseCase

@RunWith(RobolectricTestRunner::class)
class ChannelsViewModelTest {
    /**
     * Under Robolectric the application is an ObreZoApplication, and its component supplies the
     * shared managers used below.
     */
    private val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
    private val banner = TrialBanner(PremiumPass("pass-1"), 7)
    /**
     * The banner manager holds the trial banner in a flow, so the banner row is present from the
     * first update.
     */
    private val bannerManager = ClosableBannerManager(MutableStateFlow(banner))
    /**
     * The same track manager is given to each view model here, so the listener and job checks
     * below read its shared state.
     */
    private val trackManager = graph.contentPlaybackProvider.get() as ChannelCurrentTrackManager
    private val viewModel = ChannelsViewModel().wired()

    /**
     * The helper is generic so that ChannelsViewModel2 keeps its own type after wiring. Every
     * collaborator is assigned directly instead of injected.
     */
    private fun <T : ChannelsViewModel> T.wired(): T = apply {
        onPremiumPassUpdateUseCase = UpdateUseCase(PremiumPassManager(MutableStateFlow(banner.premiumPass)))
        onClosableBannerUpdateUseCase = UpdateUseCase(bannerManager)
        // The connectivity flow stays fixed at OnlineMode(false) for every test.
        onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(MutableStateFlow<ConnectivityMode>(OnlineMode(false)))
        closeBannerUseCase = CloseBannerUseCase(bannerManager)
        channelCurrentTrackManager = trackManager
        onOfflineEnabledChannelsUpdateUseCase = OfflineContentHolder(graph.offlineContentManagerProvider.get() as OfflineContentManager, 0)
        appFeatures = graph.coreStatusProvider.get() as AppFeatures
        onDisplayNowPlayingInfoUpdateUseCase = OnDisplayNowPlayingInfoUpdateUseCase(graph.mediaIndexRepositoryProvider.get() as DisplayNowPlayingInfoNotifier)
    }
    /**
     * Skips the banner row at index 0 and reads the channel ID from each cell.
     */
    private fun ids(viewModel: ChannelsViewModel) = (viewModel.messages.value as ChannelsList).items.drop(1).map { ((it as ContentItem2).content as ChannelItem).content.id }

    private fun channel(id: Long) = Channel(id, "c$id", "Channel $id", emptyMap(), null, null, null, null, null, null, null)
    /**
     * Runs everything queued on the main looper, which is where the view model's collections
     * deliver their updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun gridShowsTheBannerThenEachChannelAndTakesTheCurrentTracksTheManagerPushes() {
        viewModel.restartUpdates()
        idle()
        // updateChannels suspends, so runBlocking waits until the list has been applied.
        runBlocking { viewModel.updateChannels(listOf(channel(1), channel(2))) }

        val cells = (viewModel.messages.value as ChannelsList).items
        assertEquals(UpsellItem(banner), cells[0])
        assertEquals(listOf(1L, 2L), cells.drop(1).map { ((it as ContentItem2).content as ListChannelCellItem).content.id })
        // Before any track is pushed, the first channel cell holds ChannelFilter.FOLLOWED as its
        // now-playing info.
        assertEquals(ChannelFilter.FOLLOWED, ((cells[1] as ContentItem2).content as ListChannelCellItem).nowPlayingInfo)

        // The track listener, registered on the shared manager, puts each pushed track on its channel.
        trackManager.listeners = trackManager.listeners + viewModel.trackListener
        // The duration is 2500 ms.
        val track = CurrentTrack(9, "Artist", "Tune", Duration.millis(2500))
        // Every registered listener is called directly with a map keyed by channel ID, so only
        // channel 2 receives the track.
        trackManager.listeners.forEach { it(mapOf(2L to ChannelCurrentTrack(track, 2, "c2", null))) }
        idle()

        val updated = (viewModel.messages.value as ChannelsList).items
        // Index 2 is channel 2, because index 0 is the banner row.
        assertEquals(ChannelNowPlayingInfo("Artist", "Tune", false), ((updated[2] as ContentItem2).content as ListChannelCellItem).nowPlayingInfo)
        viewModel.cancelJob()
    }

    @Test
    fun turningTheNowPlayingInfoOffStopsTheGridsTrackUpdatesAndTurningItOnStartsThemAgain() {
        // The setting's notifier and the followed page, joined as the channel page fragment joins them.
        val notifier = viewModel.onDisplayNowPlayingInfoUpdateUseCase.repository
        // Adding the listener by hand makes the setting's publish calls reach this view model.
        notifier.subscribers = notifier.subscribers + viewModel.nowPlayingListener
        viewModel.restartUpdates()
        idle()
        viewModel.currentPlayback = ChannelsMode.FOLLOWED
        // In followed mode, a followed list with one channel registers the track listener and
        // starts the manager's job.
        runBlocking { ChannelsFlowCollector<List<Channel>>(viewModel, 1).emit(listOf(channel(1))) }
        idle()
        assertTrue(viewModel.trackListener in trackManager.listeners && trackManager.job != null)

        // Turning the setting off removes the listener and clears the job, so no more tracks
        // arrive.
        runBlocking { notifier.publish(false) }
        idle()
        assertFalse(viewModel.trackListener in trackManager.listeners)
        assertNull(trackManager.job)
        val cell = { ((viewModel.messages.value as ChannelsList).items[1] as ContentItem2).content as ListChannelCellItem }
        // With the setting off, the cell's now-playing info falls back to ChannelFilter.ALL.
        assertEquals(ChannelFilter.ALL, cell().nowPlayingInfo)

        // Turning the setting back on starts the job again, and a track pushed afterwards reaches
        // channel 1.
        runBlocking { notifier.publish(true) }
        idle()
        assertTrue(trackManager.job != null)
        val track = CurrentTrack(9, "Artist", "Tune", Duration.millis(2500))
        trackManager.listeners.forEach { it(mapOf(1L to ChannelCurrentTrack(track, 1, "c1", null))) }
        idle()
        assertEquals(ChannelNowPlayingInfo("Artist", "Tune", false), cell().nowPlayingInfo)
        viewModel.cancelJob()
    }

    @Test
    fun editModeShowsEditableCellsReordersThemAndLeavesWithTheNewOrder() {
        val viewModel = ChannelsViewModel2().wired().apply {
            // Only this test wires the followed-channels update, and it uses refusingApi() with
            // the application's user context manager.
            updateFollowedChannelsUseCase = UpdateFollowedChannelsUseCase(ApiServiceHolder(refusingApi(), Dispatchers.Unconfined), graph.userContextManagerProvider.get() as UserContextManager)
        }
        // An empty observer keeps stateLiveData observed for the rest of the test.
        viewModel.stateLiveData.observeForever { }
        viewModel.restartUpdates()
        idle()
        runBlocking { viewModel.updateChannels(listOf(channel(1), channel(2), channel(3))) }
        // A list with channel cells makes editing available.
        assertEquals(OfflineState.OFF, viewModel.stateLiveData.value)

        // FollowedChannelsSync with 0 turns edit mode on, and every channel cell becomes editable.
        runBlocking { FollowedChannelsSync(viewModel, 0).invoke(viewModel.viewModelScope) }
        assertEquals(OfflineState.ON, viewModel.stateLiveData.value)
        assertTrue((viewModel.messages.value as ChannelsList).items.drop(1).all { (it as ContentItem2).content is EditableChannelCellItem })

        // Displayed positions count the banner row: moving the cell at 3 to 1 swaps the first and third channels.
        runBlocking { ChannelSwapContinuation(viewModel, 3, 1).invoke(viewModel.viewModelScope) }
        // Channels 1 and 3 swapped places, and channel 2 stayed in the middle.
        assertEquals(listOf(3L, 2L, 1L), ids(viewModel))

        // FollowedChannelsSync with 1 leaves edit mode, keeps the new order and turns the cells
        // back into list cells.
        runBlocking { FollowedChannelsSync(viewModel, 1).invoke(viewModel.viewModelScope) }
        assertEquals(OfflineState.OFF, viewModel.stateLiveData.value)
        assertEquals(listOf(3L, 2L, 1L), ids(viewModel))
        assertTrue(((viewModel.messages.value as ChannelsList).items[1] as ContentItem2).content is ListChannelCellItem)
        viewModel.cancelJob()
    }

    @Test
    fun aCellDroppedOnTheBannerRowLeavesTheOrder() {
        val viewModel = ChannelsViewModel2().wired()
        viewModel.stateLiveData.observeForever { }
        viewModel.restartUpdates()
        idle()
        runBlocking { viewModel.updateChannels(listOf(channel(1), channel(2))) }
        runBlocking { FollowedChannelsSync(viewModel, 0).invoke(viewModel.viewModelScope) }

        // the banner row, at 0, lies above the first editable cell
        runBlocking { ChannelSwapContinuation(viewModel, 2, 0).invoke(viewModel.viewModelScope) }
        // A drop on position 0 is ignored, so the order stays 1, 2.
        assertEquals(listOf(1L, 2L), ids(viewModel))
        viewModel.cancelJob()
    }

    @Test
    fun followedChannelUpdatesMarkTheFollowedCellsAndEmptyTheFollowedPage() {
        viewModel.restartUpdates()
        idle()
        runBlocking {
            viewModel.updateChannels(listOf(channel(1), channel(2)))
            // The followed list holds only channel 2, so only its cell gets the followed icon.
            ChannelsFlowCollector<List<Channel>>(viewModel, 1).emit(listOf(channel(2)))
        }
        val icons = (viewModel.messages.value as ChannelsList).items.drop(1).map { ((it as ContentItem2).content as ChannelItem).stateIcons }
        // Channel 1 has no icons, and channel 2 has only FOLLOWED.
        assertEquals(listOf(emptySet<Any>(), setOf(StateIcon.FOLLOWED)), icons)

        viewModel.currentPlayback = ChannelsMode.FOLLOWED
        runBlocking { ChannelsFlowCollector<List<Channel>>(viewModel, 1).emit(emptyList()) }
        // In followed mode, an empty followed list replaces the whole grid with the
        // NoFollowedChannels message.
        assertEquals(NoFollowedChannels.INSTANCE, viewModel.messages.value)
        viewModel.cancelJob()
    }
}
