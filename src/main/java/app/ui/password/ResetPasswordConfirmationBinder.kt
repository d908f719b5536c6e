/*
 * Binds the reset-password confirmation layout the same way: four required children are looked up
 * by ID in order, and the first missing one throws a NullPointerException naming its resource. The
 * sent-text label is checked but not passed on, while the root (cast to RelativeLayout), the
 * spacer, the finish button and the support link go into the binding.
 */
package app.ui.password

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.obrezo.app.databinding.FragmentRequestResetPasswordConfirmationBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * View binding function for ResetPasswordConfirmationFragment.
 */
object ResetPasswordConfirmationBinder : Function1<View, FragmentRequestResetPasswordConfirmationBinding> {

    override fun invoke(rootView: View): FragmentRequestResetPasswordConfirmationBinding {
        val bottomInsetSpacer: View = ViewBindings.findChildViewById<View>(rootView, R.id.bottomInsetSpacer)
            ?: throw missingId(R.id.bottomInsetSpacer, rootView)

        // A view of another type under this ID throws ClassCastException rather than the
        // missing-view error.
        val finishButton = ViewBindings.findChildViewById<View>(rootView, R.id.finishButton) as Button?
            ?: throw missingId(R.id.finishButton, rootView)

        ViewBindings.findChildViewById<View>(rootView, R.id.resetPasswordSentText) as TextView?
            ?: throw missingId(R.id.resetPasswordSentText, rootView)

        val supportLink = ViewBindings.findChildViewById<View>(rootView, R.id.supportLink) as TextView?
            ?: throw missingId(R.id.supportLink, rootView)

        return FragmentRequestResetPasswordConfirmationBinding(
            rootView as RelativeLayout,
            bottomInsetSpacer,
            finishButton,
            supportLink
        )
    }

    private fun missingId(id: Int, view: View): NullPointerException {
        val resName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resName")
    }
}
