/*
 * Feeds StateCollector successive vote lists for one track and records what PlaybackViewModel
 * passes to a registered processor. Only a change of the list's first entry to an up-vote is
 * reported, as a Like. An unchanged first entry, or a down-vote first, adds nothing.
 */
package app.content

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.channel.state.Track2
import app.member.ComponentConfig
import app.member.MemberStore
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import dralelix.ChannelDraleLix
import dralelix.VoteType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateCollectorTest {

    @Test
    fun aNewestUpVoteIsReportedOnceAsALikeAndADownVoteNever() = runBlocking {
        val users = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val events = playbackViewModel(users)
        val seen = mutableListOf<ListenDescribable>()
        events.register(object : ContentProcessor {
            override val priority = 0
            override suspend fun process(listenDescribable: ListenDescribable, z: Boolean): Boolean {
                seen += listenDescribable
                return true
            }
        })
        // Any call on the track throws except equals, hashCode and toString, so the collector can
        // compare the track but cannot read it.
        val track = refusingApi<Track2>()
        val up = ChannelDraleLix(track, VoteType.UP, 1)
        val down = ChannelDraleLix(track, VoteType.DOWN, 1)
        val votes = StateCollector(0, events)

        // Trace: [up] gives Like; [up, down] keeps up first, so nothing; [down, up] puts down
        // first, so nothing; [up] brings up back to first, so a second Like.
        votes.emit(listOf(up))
        votes.emit(listOf(up, down))
        votes.emit(listOf(down, up))
        assertEquals(listOf(Like), seen)
        votes.emit(listOf(up))
        assertEquals(listOf(Like, Like), seen)
    }
}
