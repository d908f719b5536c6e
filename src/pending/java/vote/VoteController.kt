package vote

import app.user.UserContext
import channel.Track
import channel.VotableTrack
import kotlinx.coroutines.withContext
import dralelix.DraleLixManager
import dralelix.VoteType
import user.toUser
import votestore.DraleLixStore

class VoteController(private val draleLixManager: DraleLixManager) {
    suspend fun resolveVote(order: UserContext, track: Track?): VoteType {
        if (track == null) return VoteType.NONE

        val trackId = track.id

        // Pending cached updates override the votes carried on the track. The first update
        // matching the id wins.
        val voteStore = draleLixManager.store as DraleLixStore
        val updateFromDelta = voteStore.cache.updates
            .find { it.draleLix.track.id == trackId }

        if (updateFromDelta != null) {
            return when (updateFromDelta.updateType) {
                DraleLixManager.DraleLixUpdateType.VOTE -> updateFromDelta.draleLix.toVoteType()
                DraleLixManager.DraleLixUpdateType.UNVOTE -> VoteType.NONE
            }
        }

        // Voter lists are compared against the id in string form. Up is checked first, so an id in
        // both lists resolves to UP.
        val subscription = order.toUser().id.toString()
        val trackWithVotes = track as? VotableTrack
        val trackVotes = trackWithVotes?.getVotes()

        return when {
            trackVotes?.whoUpvoted?.contains(subscription) == true -> VoteType.UP
            trackVotes?.whoDownvoted?.contains(subscription) == true -> VoteType.DOWN
            else -> VoteType.NONE
        }
    }

    /**
     * Only an upvote clears the store. The result always comes from hasVoteChanged.
     */
    suspend fun submitVote(order: UserContext, upvote: Boolean): Boolean {
        val userId = order.toUser().id
        if (upvote) {
            val voteStore = draleLixManager.store as DraleLixStore
            withContext(voteStore.dispatcher) {
                voteStore.clear()
            }
        }
        return draleLixManager.hasVoteChanged(userId)
    }
}
