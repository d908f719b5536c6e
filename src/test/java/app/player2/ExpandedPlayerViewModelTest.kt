/*
 * Tests three parts of ExpandedPlayerViewModel: the artwork layout worked out from screen
 * measures, when the track skip slider shows, and the CastEvent reported after a follow or
 * unfollow. The follow test wires real use cases and repositories over a proxy ApiService. The
 * outcome therefore depends only on who is signed in and what kind of item is sent. Each follow
 * action completes asynchronously, so the test waits with idleUntil until followResult is set.
 */
package app.player2

import api.ApiService
import app.artwork.ResolvedRadioContent
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.common2.toShow
import app.followed.FollowedItemsRepository
import app.member.BelleTixSync
import app.member.MemberAccount
import app.member.MemberId
import app.repository.BelleTixRepository
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.shows.BelleTixUseCases
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import com.obrezo.framework.shared.dto.ShowDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import app.filters.Channel
import app.filters.Popular
import app.skip.DisabledSliderState
import app.skip.HiddenSliderState
import artwork.ArtworkLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.slide.ArtworkStackUiInfo
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ExpandedPlayerViewModelTest {
    private val viewModel = ExpandedPlayerViewModel()

    /**
     * Only screenHeight varies between cases; every other measure is a fixed pixel value.
     */
    private fun uiInfo(screenHeight: Int) = ArtworkStackUiInfo(
        artworkWidthRatio = 0.9f, useControlsHeightForScaling = true, topInfoBarHeight = 200,
        trackDataHeight = 20, controlsHeight = 100, playerAdAreaHeight = 80, artworkPadding = 16,
        screenWidth = 1080, screenHeight = screenHeight, nonStackedTrackDataHeight = 150,
        minArtworkDimensions = 200, maxArtworkDimensions = 600, maxHeightCoefficient = 2,
    )

    @Test
    fun artworkTakesTheWidthBasedSizeOrGivesWayToTheTrackInfo() {
        // 1000 - 200 - 100 - 20 - 32 = 648 px left: the artwork gets 1080 / 2 * 0.9 = 486.
        assertEquals(ArtworkLayout(486, 150), viewModel.calculateLayout(uiInfo(1000)))
        // 148 px left is below the 200 px minimum: no artwork, the track info takes the height.
        assertEquals(ArtworkLayout(0, 148), viewModel.calculateLayout(uiInfo(500)))
    }

    @Test
    fun skipSliderShowsOnlyForTheSelectedFirstTrackOfAChannel() {
        // With a track selected but no content set, the slider stays hidden.
        viewModel.trackSelectedFlag = true
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(HiddenSliderState, viewModel.trackSkipState.value)

        viewModel.currentContent = ResolvedRadioContent(
            Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null), Popular
        )
        // Once a channel is the current content, the disabled state passes through unchanged.
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(DisabledSliderState, viewModel.trackSkipState.value)

        viewModel.trackSelectedFlag = false
        // Clearing the selection hides the slider again, even for a channel.
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(HiddenSliderState, viewModel.trackSkipState.value)
    }

    @Test
    fun followResultTellsKindDirectionAndOutcome() {
        // getBelleTix answers with an empty show list, unfollowShow answers with a successful
        // retrofit2 Response, and every other call answers Success.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            when (method.name) {
                "getBelleTix" -> Success(emptyList<ShowDto>())
                "unfollowShow" -> retrofit2.Response.success(Unit)
                else -> Success(Unit)
            }
        } as ApiService
        // The userContextFlow of this manager is later set by hand to sign a member in.
        val users = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        // The sync is given the users manager, so each follow call sees whoever is signed in at
        // that moment.
        viewModel.belleTixUseCases = BelleTixUseCases(BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO), users), 1)
        val show = ShowDto(5, null, "Show", null, null, null, null, null, null, null, null, null, "show-5", true, null, null).toShow()
        fun send(follow: Boolean, item: app.playlists.Identity): CastEvent? {
            // Resetting to null first lets idleUntil tell the new result apart from the previous
            // one.
            viewModel.followResult.value = null
            viewModel.sendFollowAction(follow, item)
            idleUntil { viewModel.followResult.value != null }
            return viewModel.followResult.value
        }

        // Nobody is signed in, so the show sync refuses.
        assertEquals(CastEvent.ERROR_FOLLOWING_SHOW, send(true, show))
        // A registered member with an active pass lets following and unfollowing the show succeed.
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        assertEquals(CastEvent.SHOW_FOLLOWED, send(true, show))
        assertEquals(CastEvent.SHOW_UNFOLLOWED, send(false, show))
        // The show sync follows shows only.
        val channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        // Unfollowing a channel through this setup reports the channel unfollow error.
        assertEquals(CastEvent.ERROR_UNFOLLOWING_CHANNEL, send(false, channel))
    }
}
