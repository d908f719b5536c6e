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
import com.bumptech.glide.e_2

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object that binds an inflated end-dialog view to PlaylistEndDialogBinding. INSTANCE is
 * the shared instance.
 */
class PlaylistEndDialogBindingFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
        Function1<View, PlaylistEndDialogBinding> {
    companion object {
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
     * Required views are checked in a fixed order and the first missing one ends the lookup. For
     * example, if closeButton is absent, id still holds closeButton when the exception is built.
     */
    override fun invoke(p0: View): PlaylistEndDialogBinding {
        val view = p0
        // Id of the view currently being looked up, reported if it is missing
        var id = R.id.artworkImageView
        val artworkImageView = e_2.e(R.id.artworkImageView, view) as ImageView?
        if (artworkImageView != null) {
            id = R.id.closeButton
            val closeButton = e_2.e(R.id.closeButton, view) as ImageButton?
            if (closeButton != null) {
                id = R.id.descriptionLabel
                // descriptionLabel must be present, although the binding does not keep a reference
                // to it.
                if ((e_2.e(R.id.descriptionLabel, view) as TextView?) != null) {
                    id = R.id.followButton
                    val followButton = e_2.e(R.id.followButton, view) as FollowButton?
                    if (followButton != null) {
                        id = R.id.playContainer
                        val playContainer = e_2.e(R.id.playContainer, view) as LinearLayout?
                        if (playContainer != null) {
                            id = R.id.shareButton
                            val shareButton = e_2.e(R.id.shareButton, view) as LinearLayout?
                            if (shareButton != null) {
                                // The root must be a FrameLayout, otherwise this cast throws
                                // ClassCastException.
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
        // The exception message names the resource of the first missing view.
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
