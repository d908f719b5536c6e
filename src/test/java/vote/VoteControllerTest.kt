/*
 * Checks that VoteController.resolveVote reads the member's vote from the track's bloom filters,
 * and that a pending unvote applied through DraleLixManager overrides it. The DraleLixApi is a
 * dynamic proxy on which every method returns Success(Unit).
 */
package vote

import api.DraleLixApi
import app.billing.PassStateActive
import app.channel.state.BloomFilter
import app.channel.state.OnlineTrack
import app.channel.state.TrackVotes
import app.member.MemberAccount
import app.member.MemberId
import app.resolve.Success
import app.user.RegisteredContext
import dralelix.ChannelDraleLix
import dralelix.DraleLixManager
import dralelix.DraleLixRepository
import dralelix.DraleLixUpdate
import dralelix.UpdateType
import dralelix.VoteType
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class VoteControllerTest {
    private val api = Proxy.newProxyInstance(DraleLixApi::class.java.classLoader, arrayOf(DraleLixApi::class.java)) { _, _, _ ->
        Success(Unit)
    } as DraleLixApi
    private val manager = DraleLixManager(DraleLixRepository(api))

    @Test
    fun aPendingUnvoteOverridesTheVotesTheTrackCarries() = runBlocking {
        // No hash indices: the filter answers "might contain" for every member.
        val everyone = BloomFilter(1, -1, 0, longArrayOf(0))
        val track = OnlineTrack(1, null, null, null, null, TrackVotes(1, 0, everyone, BloomFilter(1, 0, 0, null)), null, null, null)
        val member = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        val controller = VoteController(manager, 0)
        assertEquals(VoteType.UP, controller.resolveVote(member, track))

        // A DELETE of the member's UP vote is applied to the manager, and the track object itself
        // is left unchanged.
        manager.applyVoteUpdate(DraleLixUpdate(ChannelDraleLix(track, VoteType.UP, 5), UpdateType.DELETE))
        // The track's filters still match the member, yet resolveVote now answers NONE.
        assertEquals(VoteType.NONE, controller.resolveVote(member, track))
    }
}
