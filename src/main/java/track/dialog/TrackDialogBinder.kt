/*
 * Builds a DialogTrackBinding from a track dialog's root view by looking up each required child by
 * id in a fixed order and wrapping the four action layouts in LinearModeBinding. Each lookup is
 * nested inside the previous one's success, so the first missing view ends the search. At that
 * point `id` still holds the missing view's id, which the error message then reports. BINDER is
 * one shared instance that can be used wherever a (View) -> DialogTrackBinding function is
 * expected.
 */
package track.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.obrezo.app.databinding.DialogTrackBinding
import app.ui.binding.LinearModeBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

/**
 * Because it implements Function1, an instance can be called like a lambda, as in BINDER(view).
 */
class TrackDialogBinder : Function1<View, DialogTrackBinding> {

    override fun invoke(view: View): DialogTrackBinding {
        // `id` is reassigned before each lookup and read only by the throw at the end, so it must
        // name the view being searched for whenever a check fails.
        var id = R.id.actionDislikeLayout
        // findChildViewById searches the descendants of view and returns null when none has the
        // id.
        val actionDislikeLayout = ViewBindings.findChildViewById<View>(view, id)
        if (actionDislikeLayout != null) {
            // The cast assumes a LinearLayout; a view of another type throws ClassCastException
            // here instead of the NullPointerException below. Each layout gets its own number,
            // passed as it stands.
            val actionDislikeBinding = LinearModeBinding(actionDislikeLayout as LinearLayout, 1)
            id = R.id.actionLikeLayout
            val actionLikeLayout = ViewBindings.findChildViewById<View>(view, id)
            if (actionLikeLayout != null) {
                val actionLikeBinding = LinearModeBinding(actionLikeLayout as LinearLayout, 4)
                id = R.id.actionPauseTextView
                // The nullable cast lets a missing view reach the null check as null, while a
                // present view of the wrong type still throws ClassCastException.
                val actionPauseTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                if (actionPauseTextView != null) {
                    id = R.id.actionPlayTextView
                    val actionPlayTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                    if (actionPlayTextView != null) {
                        id = R.id.actionRemoveDislikeLayout
                        val actionRemoveDislikeLayout = ViewBindings.findChildViewById<View>(view, id)
                        if (actionRemoveDislikeLayout != null) {
                            val actionRemoveDislikeBinding = LinearModeBinding(actionRemoveDislikeLayout as LinearLayout, 2)
                            id = R.id.actionRemoveLikeLayout
                            val actionRemoveLikeLayout = ViewBindings.findChildViewById<View>(view, id)
                            if (actionRemoveLikeLayout != null) {
                                val actionRemoveLikeBinding = LinearModeBinding(actionRemoveLikeLayout as LinearLayout, 5)
                                id = R.id.actionShareDivider
                                val actionShareDivider = ViewBindings.findChildViewById<View>(view, id)
                                if (actionShareDivider != null) {
                                    id = R.id.actionShareTextView
                                    val actionShareTextView = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                    if (actionShareTextView != null) {
                                        id = R.id.likeProgressBar
                                        val likeProgressBar = ViewBindings.findChildViewById<View>(view, id) as ProgressBar?
                                        if (likeProgressBar != null) {
                                            id = R.id.shareProgressBar
                                            val shareProgressBar = ViewBindings.findChildViewById<View>(view, id) as ProgressBar?
                                            if (shareProgressBar != null) {
                                                id = R.id.trackArtImageView
                                                val trackArtImageView = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                                                if (trackArtImageView != null) {
                                                    id = R.id.trackArtistTextView
                                                    val trackArtistTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                    if (trackArtistTextView != null) {
                                                        id = R.id.trackTitleTextView
                                                        val trackTitleTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                        if (trackTitleTextView != null) {
                                                            id = R.id.voteSection
                                                            val voteSection = ViewBindings.findChildViewById<View>(view, id) as LinearLayout?
                                                            if (voteSection != null) {
                                                                // The root itself must be a LinearLayout. Arguments
                                                                // are positional and several share a type, so their
                                                                // order must stay in step with DialogTrackBinding's
                                                                // constructor.
                                                                return DialogTrackBinding(
                                                                    view as LinearLayout,
                                                                    actionDislikeBinding, actionLikeBinding, actionPauseTextView, actionPlayTextView,
                                                                    actionRemoveDislikeBinding, actionRemoveLikeBinding, actionShareDivider, actionShareTextView,
                                                                    likeProgressBar, shareProgressBar,
                                                                    trackArtImageView, trackArtistTextView, trackTitleTextView, voteSection
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the id into its full
        // name, such as <package>:id/voteSection, and itself throws Resources.NotFoundException
        // for an unknown id.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    companion object {
        /**
         * The binder holds no state, so one instance serves every call.
         */
        val BINDER = TrackDialogBinder()
    }
}
