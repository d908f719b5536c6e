/*
 * Turns the inflated root view of the collapsed player into a FragmentPlayerCollapsedBinding. Each
 * required child is looked up by resource ID, and a missing one aborts with a NullPointerException
 * that names the ID. The binding is built from the root and the found views only once every lookup
 * has passed. The root itself must be a RelativeLayout, and callers reach the binder through the
 * shared instance in the companion object, passing the view after inflation.
 */
package app.player3

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.obrezo.app.databinding.FragmentPlayerCollapsedBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

class CollapsedPlayerBinder : Function1<View, FragmentPlayerCollapsedBinding> {

    /**
     * The checks run in a fixed order and the first missing ID wins, so a layout lacking both the
     * art image and the progress bar reports only the art image. A child that exists but has
     * another type fails the nullable cast with a ClassCastException instead.
     */
    override fun invoke(view: View): FragmentPlayerCollapsedBinding {
        val artImageViewId = R.id.collapsedArtImageView
        val imageView = ViewBindings.findChildViewById<View>(view, artImageViewId) as ImageView?
        if (null == imageView) {
            // getResourceName yields the package-qualified name, so the message points at the
            // exact layout entry to restore.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(artImageViewId))
        }
        val nowPlayingLabelId = R.id.collapsedNowPlayingLabel
        if (null == ViewBindings.findChildViewById<View>(view, nowPlayingLabelId) as TextView?) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(nowPlayingLabelId))
        }
        val onAirLabelId = R.id.collapsedOnAirLabel
        val textView2 = ViewBindings.findChildViewById<View>(view, onAirLabelId) as TextView?
        if (null == textView2) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(onAirLabelId))
        }
        val playPauseButtonId = R.id.collapsedPlayPauseButtonImageButton
        val imageButton = ViewBindings.findChildViewById<View>(view, playPauseButtonId) as ImageButton?
        if (null == imageButton) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(playPauseButtonId))
        }
        val playPauseLayoutId = R.id.collapsedPlayPauseButtonRelativeLayout
        if (null == ViewBindings.findChildViewById<View>(view, playPauseLayoutId) as RelativeLayout?) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(playPauseLayoutId))
        }
        val controlAndInfoLayoutId = R.id.collapsedPlayerControlAndInfoLayout
        val relativeLayout2 = ViewBindings.findChildViewById<View>(view, controlAndInfoLayoutId) as RelativeLayout?
        if (null == relativeLayout2) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(controlAndInfoLayoutId))
        }
        // The root is cast, not searched for, so passing a view that is not a RelativeLayout
        // throws here, after the earlier lookups have already succeeded.
        val relativeLayout3 = view as RelativeLayout
        val primaryInfoLabelId = R.id.collapsedPrimaryInfoLabel
        val textView3 = ViewBindings.findChildViewById<View>(view, primaryInfoLabelId) as TextView?
        if (null == textView3) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(primaryInfoLabelId))
        }
        val progressBarId = R.id.collapsedProgressBar
        val progressBar = ViewBindings.findChildViewById<View>(view, progressBarId) as ProgressBar?
        if (null == progressBar) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(progressBarId))
        }
        val secondaryInfoLabelId = R.id.collapsedSecondaryInfoLabel
        val textView4 = ViewBindings.findChildViewById<View>(view, secondaryInfoLabelId) as TextView?
        if (null == textView4) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(secondaryInfoLabelId))
        }
        val expandIconId = R.id.expandIconImageView
        if (null == ViewBindings.findChildViewById<View>(view, expandIconId) as ImageView?) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(expandIconId))
        }
        val expandButtonLayoutId = R.id.expandPlayerButtonRelativeLayout
        if (null == ViewBindings.findChildViewById<View>(view, expandButtonLayoutId) as RelativeLayout?) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(expandButtonLayoutId))
        }
        // Arguments are positional, so their order has to follow the binding constructor: root
        // first, then art image, on-air label, play/pause button, control-and-info layout, primary
        // label, progress bar and secondary label.
        val fragmentPlayerCollapsedBinding2 = FragmentPlayerCollapsedBinding(
            relativeLayout3,
            imageView,
            textView2,
            imageButton,
            relativeLayout2,
            textView3,
            progressBar,
            textView4
        )
        return fragmentPlayerCollapsedBinding2
    }

    companion object {

        /**
         * The binder keeps no state, so one instance can serve every call.
         */
        val binder: CollapsedPlayerBinder =
            CollapsedPlayerBinder()
    }
}
