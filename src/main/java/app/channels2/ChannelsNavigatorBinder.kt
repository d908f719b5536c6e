/*
 * Turns the channels navigator layout's root view into its binding object. It is exposed as a
 * one-argument function so it can be passed wherever a view-to-binding function is expected.
 */
package app.channels2

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings
import databinding.FragmentChannelsNavigatorBinding
import kotlin.jvm.internal.FunctionReferenceImpl

object ChannelsNavigatorBinder : FunctionReferenceImpl(
    1,
    FragmentChannelsNavigatorBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/FragmentChannelsNavigatorBinding;",
    0
), Function1<View, Any?> {
    override fun invoke(view: View): FragmentChannelsNavigatorBinding {
        // resourceId always holds the id being looked up. When the view pager is missing, the
        // error names its id; when the pager is found but the progress bar is not, it names the
        // progress id.
        var resourceId = R.id.channelsViewpager
        val channelsViewpager = ViewBindings.findChildViewById<View>(view, R.id.channelsViewpager) as ViewPager2?
        if (channelsViewpager != null) {
            resourceId = R.id.progress
            val progress = ViewBindings.findChildViewById<View>(view, R.id.progress) as ProgressBar?
            if (progress != null) {
                // The root must be a FrameLayout, or this cast throws ClassCastException.
                return FragmentChannelsNavigatorBinding(view as FrameLayout, channelsViewpager, progress)
            }
        }
        // This turns the id into its resource name so the message is readable.
        val missingView = view.resources.getResourceName(resourceId)
        throw NullPointerException("Missing required view with ID: $missingView")
    }

}
