/*
 * Applies each reset password state to the fragment's binding. Every call sets the visibility of
 * all three views, so each state fully replaces the last one's look.
 */
package app.ui.password

import android.view.View
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment
import com.obrezo.jr.R
import resetpassword.ResetPasswordFailed
import resetpassword.ResetPasswordLoading
import resetpassword.ResetPasswordState

/** Shows the reset password form's state: the spinner in place of the button while sending, the error after a failure. */
class ResetPasswordStateRenderer(private val fragment: RequestResetPasswordFragment) : (ResetPasswordState) -> Unit {
    override fun invoke(state: ResetPasswordState) {
        fragment.binding.apply {
            // Loading is matched by equality and failure by type. Any other state hides both the
            // spinner and the error.
            val loading = state == ResetPasswordLoading
            resetPassButton.visibility = if (loading) View.GONE else View.VISIBLE
            loadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE
            if (state is ResetPasswordFailed) {
                emailErrorTextView.text = fragment.getString(R.string.could_not_reset_password)
                emailErrorTextView.visibility = View.VISIBLE
            } else {
                // Any non-failure state clears an earlier error.
                emailErrorTextView.visibility = View.GONE
            }
        }
    }
}
