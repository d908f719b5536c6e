/*
 * Drives the track dialog inside MainActivity's navigation host and checks what its like and
 * remove-like rows do. The first test swaps the player view model's vote use cases for ones built
 * on a dynamic proxy of DraleLixApi that records each call, then checks the recorded calls and
 * which sections show after each click. The second test signs a new member up through the tour
 * against a local server, likes a track, and reads the member's track votes back over HTTP. Both
 * idle the main looper so that navigation and coroutines settle before each assertion.
 */
package com.obrezo.app.ui.track

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import api.DraleLixApi
import app.channel.state.OnlineTrack
import app.log.TaggedLogger
import app.resolve.Success
import app.usecases.ToggleVoteUseCase
import com.obrezo.app.ui.MainActivity
import injection.findAppComponent
import com.obrezo.jr.R
import dralelix.DraleLixManager
import dralelix.DraleLixRepository
import java.lang.reflect.Proxy
import android.widget.Button
import app.user.UserContextBase
import app.user.UserContextManager
import com.obrezo.app.ui.onboarding.tour.TourFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.withStandInServer
import vote.VoteController

@RunWith(RobolectricTestRunner::class)
class TrackDialogTest {

    @Test
    fun likingTheTrackVotesItUpAndLikingAgainTakesTheLikeBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the activity's startup work run before the test looks up the navigation host.
        shadowOf(Looper.getMainLooper()).idle()
        // A signed-in member: the dialog's share job, which waits for one, takes the track to vote on.
        signIn(activity.findAppComponent())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val data = TrackDialogDataParcelable(
            OnlineTrack(7, null, "Artist", "Title", null, null, null, null, null).toTrackMetadataParcelable()!!,
            TrackDialogContextData.ChannelContextData(5, "jazz", "Jazz", null),
            null,
        )
        // The track data travels to the dialog as the navigation argument under this key.
        host.navController.navigate(R.id.trackDialog, bundleOf("trackDialogData" to data))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if navigation left no dialog, or more than one, among the host's
        // child fragments.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<TrackDialog>().single()
        assertEquals("Title", dialog.binding.trackTitleTextView.text.toString())

        // Votes go to a recording DraleLix API.
        val calls = mutableListOf<String>()
        // Every DraleLixApi call lands here. It records the method name and all arguments but the
        // last, which for a suspend method is its continuation, then returns Success holding an
        // empty list for getters and Unit otherwise. For example, voteOnChannelTrack with 7, 5 and
        // up records "voteOnChannelTrack 7, 5, up".
        val api = Proxy.newProxyInstance(DraleLixApi::class.java.classLoader, arrayOf(DraleLixApi::class.java)) { _, method, args ->
            calls += "${method.name} ${args.dropLast(1).joinToString()}"
            Success(if (method.name.startsWith("get")) emptyList<Any>() else Unit)
        } as DraleLixApi
        val manager = DraleLixManager(DraleLixRepository(api))
        // Replaced after the dialog is shown, so the clicks below reach the recording API. The
        // toggle use case is given the same VoteController and manager instances as the view
        // model.
        dialog.playerViewModel.apply {
            getDraleLixUseCase = VoteController(manager, 0)
            toggleVoteUseCase = ToggleVoteUseCase().also {
                it.voteController = getDraleLixUseCase
                it.draleLixManager = manager
                it.logger = TaggedLogger("ToggleVoteUseCase")
            }
        }
        dialog.binding.actionLikeLayout.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // first throws if no vote call was recorded, so this also proves that the click reached
        // the API. 7 and 5 are the track and channel ids built above.
        assertEquals("voteOnChannelTrack 7, 5, up", calls.first { it.startsWith("vote") })
        // After a like the remove-like row shows and the vote section hides; the second click
        // below must reverse both.
        assertEquals(View.VISIBLE, dialog.binding.actionRemoveLikeLayout.root.visibility)
        assertEquals(View.GONE, dialog.binding.voteSection.visibility)

        // A second vote the same way takes the like back.
        dialog.binding.actionRemoveLikeLayout.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Taking the like back is a delete call with the same track and channel ids, not a second
        // vote call.
        assertEquals("deleteChannelDraleLix 7, 5", calls.first { it.startsWith("delete") })
        assertEquals(View.GONE, dialog.binding.actionRemoveLikeLayout.root.visibility)
        assertEquals(View.VISIBLE, dialog.binding.voteSection.visibility)
    }

    @Test
    fun aMemberWhoSignedUpLikesATrackAndTheServiceHoldsTheirVote() = withStandInServer { server ->
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Validated internet is reported twice, once with the default context and once with the
        // activity as context.
        reportValidatedInternet(true)
        reportValidatedInternet(true, context = activity)
        val graph = activity.findAppComponent()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // A new listener signs up on the tour, as an unregistered member of the service.
        host.navController.navigate(R.id.tourFragment)
        // The lookup below needs the tour's view, so the test waits until the fragment exists.
        idleUntil { host.childFragmentManager.fragments.any { it is TourFragment } }
        host.childFragmentManager.fragments.filterIsInstance<TourFragment>().single()
            .requireView().findViewById<Button>(R.id.createAccountButton).performClick()
        val users = graph.userContextManagerProvider.get() as UserContextManager
        // Sign-up counts as done once the user context is a UserContextBase and navigation has
        // left the tour. idleUntil's result is asserted, so a timeout fails here rather than
        // later.
        assertTrue(idleUntil { users.userContext.value is UserContextBase && host.navController.currentDestination?.id != R.id.tourFragment })
        // The member id builds the server path that the vote is read back from.
        val member = graph.memberRepository().session!!.member.id

        // "Blue Morning" on Smooth Jazz, the stand-in's track 1 on channel 1.
        val data = TrackDialogDataParcelable(
            OnlineTrack(1, null, "Nina Vale", "Blue Morning", null, null, null, null, null).toTrackMetadataParcelable()!!,
            TrackDialogContextData.ChannelContextData(1, "smoothjazz", "Smooth Jazz", null),
            null,
        )
        host.navController.navigate(R.id.trackDialog, bundleOf("trackDialogData" to data))
        idleUntil { host.childFragmentManager.fragments.any { it is TrackDialog } }
        val dialog = host.childFragmentManager.fragments.filterIsInstance<TrackDialog>().single()
        // (the dialog takes its track once it has the member's user context)
        idleUntil { dialog.playerViewModel.channelStatus.value == app.voting.ShareStatus.SUCCESS }
        dialog.binding.actionLikeLayout.root.performClick()

        // The HTTP read below runs only after the dialog shows the remove-like row.
        assertTrue(idleUntil { dialog.binding.actionRemoveLikeLayout.root.visibility == View.VISIBLE })
        // Reads the member's stored votes straight from the local server's endpoint, outside the
        // app's own client.
        val votes = java.net.URL("http://127.0.0.1:${server.port}/members/$member/track_votes").readText()
        // The raw JSON is the failure message. The substring match depends on the server writing
        // track_id directly before channel_id, with no spaces.
        assertTrue(votes, votes.contains("\"track_id\":1,\"channel_id\":1"))
    }
}
