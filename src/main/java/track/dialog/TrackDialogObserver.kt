/*
 * Updates the track dialog's share and vote controls from observed state, and the integer fixed at
 * construction picks the expected type: 0 reads a ShareStatus, and any other value reads an Event.
 * In every vote branch, at most one of the remove-like layout, the remove-dislike layout and the
 * vote section stays visible.
 */
package track.dialog

import android.view.View
import com.obrezo.app.ui.track.TrackDialog
import app.voting.ShareStatus
import app.voting.Event
import app.voting.LikeState
import app.voting.VoteState
import dralelix.VoteType

class TrackDialogObserver(private val dialog: TrackDialog, private val observer: Int) : Function1<Any?, Unit> {

    /**
     * state is typed Any? so one class can serve both streams; the casts below throw if the
     * observer number and the stream's value type disagree.
     */
    override fun invoke(state: Any?) {
        when (observer) {
            0 -> {
                when (state as ShareStatus) {
                    ShareStatus.LOADING -> dialog.showShareProgress(true)
                    // Failure hides both the spinner and the share text, which removes the share
                    // action instead of restoring it.
                    ShareStatus.FAILURE -> {
                        val binding = dialog.binding
                        binding.shareProgressBar.visibility = View.GONE
                        binding.actionShareTextView.visibility = View.GONE
                    }
                    ShareStatus.SUCCESS -> dialog.showShareProgress(false)
                    // IDLE leaves the share views unchanged.
                    ShareStatus.IDLE -> {}
                }
            }
            else -> {
                when (val event = state as Event) {
                    is VoteState -> {
                        val vote = event.voteType
                        val binding = dialog.binding
                        binding.likeProgressBar.visibility = View.GONE
                        binding.actionRemoveLikeLayout.root.visibility = if (vote == VoteType.UP) View.VISIBLE else View.GONE
                        binding.actionRemoveDislikeLayout.root.visibility = if (vote == VoteType.DOWN) View.VISIBLE else View.GONE
                        binding.voteSection.visibility = if (vote == VoteType.NONE) View.VISIBLE else View.GONE
                    }
                    // UNAVAILABLE hides every vote control, the progress bar included.
                    LikeState.UNAVAILABLE -> {
                        val binding = dialog.binding
                        binding.likeProgressBar.visibility = View.GONE
                        binding.actionRemoveLikeLayout.root.visibility = View.GONE
                        binding.actionRemoveDislikeLayout.root.visibility = View.GONE
                        binding.voteSection.visibility = View.GONE
                    }
                    // LOADING shows only the progress bar until a VoteState arrives and hides it.
                    LikeState.LOADING -> {
                        val binding = dialog.binding
                        binding.likeProgressBar.visibility = View.VISIBLE
                        binding.actionRemoveLikeLayout.root.visibility = View.GONE
                        binding.actionRemoveDislikeLayout.root.visibility = View.GONE
                        binding.voteSection.visibility = View.GONE
                    }
                    LikeState.IDLE -> {}
                }
            }
        }
    }
}
