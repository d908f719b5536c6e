package app.usecases

import app.channel.state.ShowEpisode
import app.channel.state.Track
import app.channel.state.Track2
import app.log.TaggedLogger
import app.resolve.Result
import app.user.UserContext
import dralelix.ChannelDraleLix
import dralelix.DraleLixManager
import dralelix.DraleLixUpdate
import dralelix.PlaylistDraleLix
import dralelix.ShowEpisodeDraleLix
import dralelix.UpdateType
import dralelix.VoteType
import vote.VoteController

/** Toggles a track's vote (the activity component's createToggleVoteUseCase fills it). */
class ToggleVoteUseCase {
    lateinit var voteController: VoteController
    lateinit var keepScreenOnUseCase: KeepScreenOnUseCase
    lateinit var draleLixManager: DraleLixManager
    lateinit var logger: TaggedLogger

    /**
     * Votes [track] [direction] where it plays: on the channel, the playlist or the show episode,
     * whichever is given. A vote the way the member already voted the track takes that vote back.
     */
    suspend fun toggleVote(
        userContext: UserContext,
        direction: VoteType,
        track: Track,
        channelId: Long?,
        playlistId: Long?,
        showEpisode: ShowEpisode?,
    ): Result<Unit> {
        val current = voteController.resolveVote(userContext, track)
        val votedTrack = track as Track2
        val vote = when {
            channelId != null -> ChannelDraleLix(votedTrack, direction, channelId)
            playlistId != null -> PlaylistDraleLix(votedTrack, direction, playlistId)
            else -> ShowEpisodeDraleLix(votedTrack, direction, showEpisode!!)
        }
        val type = if (current == direction) UpdateType.DELETE else UpdateType.ADD
        logger.info("toggle vote: $vote ($type)")
        return draleLixManager.applyVoteUpdate(DraleLixUpdate(vote, type))
    }
}
