/*
 * Builds a PlaylistEndDialogBinding from an inflated dialog view by looking up its child views by
 * id in a fixed order. It is a function reference object taking a View, so one shared INSTANCE can
 * be passed wherever a View-to-binding function is expected. invoke records each id before looking
 * it up. If any view is absent, that recorded id names the missing view in the thrown error.
 */
package app.detail

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obrezo.app.databinding.PlaylistEndDialogBinding
import com.obrezo.app.views.FollowButton
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

import kotlin.jvm.internal.FunctionReferenceImpl

class PlaylistEndDialogBindingFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
        Function1<View, Any?> {
    companion object {
        /**
         * Arity 1 matches the single View parameter, and the signature string describes bind
         * taking a View and returning the binding.
         */
        @JvmField
        val INSTANCE = PlaylistEndDialogBindingFunction(
            1,
            PlaylistEndDialogBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/obrezo/app/databinding/PlaylistEndDialogBinding;",
            0
        )
    }

    /**
     * Each lookup runs only if every earlier one found its view. For example, if closeButton is
     * absent, the nesting falls through with id still set to R.id.closeButton, and the message
     * names that view.
     */
    override fun invoke(p0: View): PlaylistEndDialogBinding {
        val view = p0
        // Id of the view currently being looked up, reported if it is missing
        var id = R.id.artworkImageView
        val artworkImageView = ViewBindings.findChildViewById<View>(view, R.id.artworkImageView) as ImageView?
        if (artworkImageView != null) {
            id = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<View>(view, R.id.closeButton) as ImageButton?
            if (closeButton != null) {
                id = R.id.descriptionLabel
                // The description label is only checked for presence; it is not passed into the
                // binding.
                if ((ViewBindings.findChildViewById<View>(view, R.id.descriptionLabel) as TextView?) != null) {
                    id = R.id.followButton
                    val followButton = ViewBindings.findChildViewById<View>(view, R.id.followButton) as FollowButton?
                    if (followButton != null) {
                        id = R.id.playContainer
                        val playContainer = ViewBindings.findChildViewById<View>(view, R.id.playContainer) as LinearLayout?
                        if (playContainer != null) {
                            id = R.id.shareButton
                            val shareButton = ViewBindings.findChildViewById<View>(view, R.id.shareButton) as LinearLayout?
                            if (shareButton != null) {
                                // The root view is cast to FrameLayout, so a root of any other
                                // type throws ClassCastException here instead.
                                return PlaylistEndDialogBinding(
                                    view as FrameLayout,
                                    artworkImageView,
                                    closeButton,
                                    followButton,
                                    playContainer,
                                    shareButton
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, making the error
        // message readable.
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
