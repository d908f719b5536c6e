/*
 * Renders each social sign-up result onto a sign-up screen. Every call sets both button spinners
 * and the error label from that result alone, so a new state replaces whatever an earlier one
 * showed.
 */
package pc

import androidx.core.view.isVisible
import com.obrezo.app.ui.auth.signup.BaseSignupFragment
import com.obrezo.jr.R
import login.FailureResult
import login.GooglePlusLoadingState
import login.LoadingState
import login.SocialAuthResult

/** Shows a sign-up screen's social sign-up progress on its buttons, and a failure under them. */
class SignupMethodsStateRenderer(private val fragment: BaseSignupFragment) : (SocialAuthResult) -> Unit {
    override fun invoke(result: SocialAuthResult) {
        fragment.setGoogleLoading(result == GooglePlusLoadingState)
        fragment.setFacebookLoading(result == LoadingState)
        fragment.signupMethodsBinding.errorMessageLabel.apply {
            isVisible = result is FailureResult
            // A failure with a null message falls back to the connection hint. Any result that is
            // not a failure leaves the label's text empty.
            text = (result as? FailureResult)?.let { it.message ?: fragment.getString(R.string.could_not_sign_up_check_connection) } ?: ""
        }
    }
}
