/*
 * Binds the request-reset-password layout's root view to its generated binding by looking up each
 * required child by ID, in declaration order. The first child that is missing stops binding with a
 * NullPointerException that names that ID's resource name, so the error always names the earliest
 * missing view. Nine children are checked, but only six of them, together with the root cast to
 * RelativeLayout, reach the binding's constructor; the form layout, progress bar and instructions
 * label are checked for presence only.
 */
package app.ui.password

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.obrezo.app.databinding.FragmentRequestResetPasswordBinding
import com.obrezo.jr.R
import androidx.viewbinding.ViewBindings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * View binding function for RequestResetPasswordFragment.
 */
object RequestResetPasswordBinder : Function1<View, FragmentRequestResetPasswordBinding> {

    override fun invoke(rootView: View): FragmentRequestResetPasswordBinding {
        // The spacer is kept as a plain View, with no cast.
        val bottomInsetSpacer: View = ViewBindings.findChildViewById<View>(rootView, R.id.bottomInsetSpacer)
            ?: throw missingId(R.id.bottomInsetSpacer, rootView)

        // The as T? cast keeps a failed lookup null so the elvis throws the descriptive error; a
        // view of another type under this ID throws ClassCastException instead.
        val emailErrorTextView = ViewBindings.findChildViewById<View>(rootView, R.id.emailErrorTextView) as TextView?
            ?: throw missingId(R.id.emailErrorTextView, rootView)

        val emailField = ViewBindings.findChildViewById<View>(rootView, R.id.emailField) as EditText?
            ?: throw missingId(R.id.emailField, rootView)

        ViewBindings.findChildViewById<View>(rootView, R.id.formLinearLayout) as LinearLayout?
            ?: throw missingId(R.id.formLinearLayout, rootView)

        val loadingIndicator = ViewBindings.findChildViewById<View>(rootView, R.id.loadingIndicator) as RelativeLayout?
            ?: throw missingId(R.id.loadingIndicator, rootView)

        ViewBindings.findChildViewById<View>(rootView, R.id.progressBar1) as ProgressBar?
            ?: throw missingId(R.id.progressBar1, rootView)

        val resetPassButton = ViewBindings.findChildViewById<View>(rootView, R.id.resetPassButton) as Button?
            ?: throw missingId(R.id.resetPassButton, rootView)

        ViewBindings.findChildViewById<View>(rootView, R.id.resetPasswordInstructionsLabel) as TextView?
            ?: throw missingId(R.id.resetPasswordInstructionsLabel, rootView)

        val supportLink = ViewBindings.findChildViewById<View>(rootView, R.id.supportLink) as TextView?
            ?: throw missingId(R.id.supportLink, rootView)

        // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
        return FragmentRequestResetPasswordBinding(
            rootView as RelativeLayout,
            bottomInsetSpacer,
            emailErrorTextView,
            emailField,
            loadingIndicator,
            resetPassButton,
            supportLink
        )
    }

    /**
     * getResourceName throws Resources.NotFoundException for an ID with no resource, which would
     * replace the missing-view error.
     */
    private fun missingId(id: Int, view: View): NullPointerException {
        val resName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resName")
    }
}
