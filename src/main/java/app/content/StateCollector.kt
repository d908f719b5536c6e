/*
 * Handles two flows through one FlowCollector chosen by mode: 0 reads each value as a vote list,
 * any other mode as a MediaInfo2 playback state. Each branch keeps its last seen value on the view
 * model and calls refresh only on a change.
 */
package app.content

import app.artwork.ResolvedShowEpisodeContent
import playback.MediaInfo2
import dralelix.DraleLix
import dralelix.VoteType
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val mode: Int, private val viewModel: PlaybackViewModel)
            : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (mode == 0) {
                // Votes: report when the newest vote changed and is an up-vote.
                @Suppress("UNCHECKED_CAST")
                val votes = value as List<DraleLix>?
                if (!votes.isNullOrEmpty() && votes[0] != viewModel.lastVote) {
                    viewModel.lastVote = votes[0]
                    if (votes[0].voteType == VoteType.UP) {
                        viewModel.refresh(Like)
                    }
                }
            } else {
                // Playback state: report a tune-in when the played content changes.
                val info = value as MediaInfo2?
                val old = viewModel.lastPlaybackState
                // Stored before comparing, including null, so a null state makes the next non-null
                // state count as changed.
                viewModel.lastPlaybackState = info
                val changed = if (info == null) false
                    else if (old == null) true
                    else {
                        val cur = info.content
                        val prev = old.content
                        if (cur == null) false
                        else if (prev == null) true
                        else if (prev is ResolvedShowEpisodeContent) {
                            // Show episodes count as the same content when they belong to the same show.
                            val curEp = cur as? ResolvedShowEpisodeContent
                            // Two episodes of the same show give no change; a current content that
                            // is not an episode gives a null id, which differs, so it counts as
                            // changed.
                            curEp?.show?.id != prev.show.id
                        } else !prev.matches(cur)
                    }
                if (changed && info != null) {
                    val track = info.content
                    if (track != null) {
                        viewModel.refresh(TuneIn(track))
                    }
                }
            }
        }
    }
