/*
 * Tests the vote manager over a repository whose API is a reflection proxy. The proxy records
 * every call as its name and arguments, and while `refused` is set it answers every call with that
 * failure. The first test checks that a reload asks for both the up and the down vote lists and
 * keeps the single vote returned. The second checks that a refused change or reload leaves the
 * held votes and the last update unchanged.
 */
package dralelix

import api.DraleLixApi
import app.channel.state.OnlineTrack
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.DraleLixDto
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DraleLixManagerTest {
    /**
     * Each entry is the method name followed by its arguments without the last one, e.g.
     * "getMemberTrackVotes[7, up, 1, 100]". The last argument is dropped because a suspend method
     * called through a proxy receives its continuation there.
     */
    private val calls = mutableListOf<String>()
    /**
     * When non-null, every proxied call returns this failure, whatever the method.
     */
    private var refused: Failure? = null
    private val api = Proxy.newProxyInstance(DraleLixApi::class.java.classLoader, arrayOf(DraleLixApi::class.java)) { _, method, args ->
        calls += "${method.name}${args.dropLast(1)}"
        refused ?: when (method.name) {
            "getMemberTrackVotes" -> Success<Any>(if (args[1] == "up" && args[2] == 1) listOf(
                DraleLixDto(2, null, 8, null, true, false, OnlineTrackDto(2, null, null, null, null, null, null, null, null, null), null)) else emptyList())
            else -> Success(Unit)
        }
    } as DraleLixApi
    private val manager = DraleLixManager(DraleLixRepository(api))

    @Test
    fun theMembersVotesReloadFromBothVoteLists() = runBlocking {
        assertEquals(Success(true), manager.hasVoteChanged(7))
        // The single vote is read back as a playlist vote whose id, 8, comes from the third DTO
        // field.
        assertEquals(listOf(8L), manager.votes.value!!.map { (it as PlaylistDraleLix).playlistId })
        assertEquals(listOf("getMemberTrackVotes[7, up, 1, 100]", "getMemberTrackVotes[7, down, 1, 100]"), calls)
    }

    @Test
    fun aRefusedChangeOrReloadKeepsTheHeldVotes() = runBlocking {
        val up = ChannelDraleLix(OnlineTrack(1, null, null, null, null, null, null, null, null), VoteType.UP, 5)
        manager.applyVoteUpdate(DraleLixUpdate(up, UpdateType.ADD))
        // Set only after the ADD has gone through, so that just the later DELETE and the reload
        // are refused.
        refused = Failure(IllegalStateException("refused"))
        assertEquals(refused, manager.applyVoteUpdate(DraleLixUpdate(up, UpdateType.DELETE)))
        assertEquals(refused, manager.hasVoteChanged(7))
        assertEquals(listOf(up), manager.votes.value)
        assertEquals(DraleLixUpdate(up, UpdateType.ADD), manager.updates.value)
    }
}
