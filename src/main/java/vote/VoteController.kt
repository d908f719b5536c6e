package vote

import app.events.SubscriptionMapping
import app.user.UserContext
import app.user.UserContextBase
import app.channel.state.Track
import app.channel.state.VotableTrack
import app.resolve.Success
import dralelix.DraleLixManager
import dralelix.UpdateType
import dralelix.VoteType

class VoteController(private val draleLixManager: DraleLixManager, @Suppress("UNUSED_PARAMETER") variant: Int) {
    suspend fun resolveVote(order: UserContext, track: Track?): VoteType {
        if (track == null) return VoteType.NONE

        val trackId = track.id

        // The pending update (the manager's last applied one) overrides the votes carried on the
        // track when it is for this track.
        val voteStore = draleLixManager.updates
        val updateFromDelta = listOfNotNull(voteStore.value)
            .find { it.draleLix.track.id == trackId }

        if (updateFromDelta != null) {
            return when (updateFromDelta.voteUpdateType) {
                UpdateType.ADD -> updateFromDelta.draleLix.voteType
                UpdateType.DELETE -> VoteType.NONE
            }
        }

        // Voter lists are compared against the id in string form. Up is checked first, so an id in
        // both lists resolves to UP.
        val subscription = SubscriptionMapping.requireMember(order as UserContextBase).memberId.value
        val trackWithVotes = track as? VotableTrack
        val trackVotes = trackWithVotes?.votes

        return when {
            trackVotes?.whoUpvoted?.mightContain(subscription) == true -> VoteType.UP
            trackVotes?.whoDownvoted?.mightContain(subscription) == true -> VoteType.DOWN
            else -> VoteType.NONE
        }
    }

    /**
     * Only an upvote clears the pending update. The result always comes from hasVoteChanged; a
     * failed check counts as no change.
     */
    suspend fun submitVote(order: UserContext, upvote: Boolean): Boolean {
        val userId = SubscriptionMapping.requireMember(order as UserContextBase).memberId.value.toLong()
        if (upvote) {
            draleLixManager.updates.value = null
        }
        return (draleLixManager.hasVoteChanged(userId) as? Success)?.value == true
    }
}
