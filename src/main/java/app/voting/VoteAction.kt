package app.voting

import app.channel.state.ChannelContextData
import app.channel.state.PlaylistContextData
import app.channel.state.ShowContextData
import dralelix.VoteType

// Votes the current track down (variant 0) or up (any other variant).
internal class VoteAction(
  private val variant: Int,
  private val viewModel: TrackViewModel,
) {
  // Sends the vote for the current user, then refreshes the vote state.
  suspend fun run() {
    // Variant 0 is the only value that votes down; every other value, including negatives, votes
    // up.
    val direction = when (variant) {
      0 -> VoteType.DOWN
      else -> VoteType.UP
    }

    // Without a user context nothing is sent and the vote status is left unchanged.
    val userContext = viewModel.getUserContextBase() ?: return

    // Set the state to LOADING while the vote is sent.
    viewModel._voteStatus.setValue(LikeState.LOADING)

    // Only the id matching the context's type is filled in; the other two are passed as null.
    viewModel.toggleVoteUseCase.toggleVote(
      userContext,
      direction,
      viewModel.sharableTrack.track,
      (viewModel.sharableTrack.contextData as? ChannelContextData)?.id,
      (viewModel.sharableTrack.contextData as? PlaylistContextData)?.id,
      (viewModel.sharableTrack.contextData as? ShowContextData)?.showEpisode
    )

    // The re-read replaces LOADING with the resolved vote.
    viewModel.fetchDraleLix(
      userContext = userContext
    )
  }
}
