/*
 * Renders the log-in screen's state onto its views: each instance observes one stream, social
 * sign-in results for kind 0 and the email form's state for any other kind. Each call sets the
 * loading indicators first, then the error texts and their visibility, so a later value overwrites
 * what an earlier one showed.
 */
package nc

import androidx.core.view.isVisible
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.jr.R
import login.FailureResult
import login.GooglePlusLoadingState
import login.LoadingState
import login.LoginFormState
import login.SocialAuthResult

/**
 * The log-in screen's observers: kind 0 shows the social sign-in's progress and failure, kind 1
 * the email form's progress and errors.
 */
class LoginCallback(private val fragment: LoginFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding
        if (kind == 0) {
            val result = value as SocialAuthResult
            fragment.setGoogleLoading(result == GooglePlusLoadingState)
            fragment.setFacebookLoading(result == LoadingState)
            binding.errorMessageTextView.isVisible = result is FailureResult
            // A failure without its own message falls back to the could-not-log-in text; any other
            // result clears the banner.
            binding.errorMessageTextView.text = (result as? FailureResult)?.let {
                it.message ?: fragment.getString(R.string.could_not_log_in)
            } ?: ""
            return
        }
        val state = value as LoginFormState
        fragment.setLoading(state == LoginFormState.Loading)
        // A new attempt clears the field errors left by the previous one.
        if (state == LoginFormState.Loading) fragment.clearErrors()
        // Only BlankFields writes the field errors; other states leave them as they were, apart
        // from Loading, which clears them.
        if (state is LoginFormState.BlankFields) {
            binding.emailErrorTextView.text = if (state.emailBlank) fragment.getString(R.string.email_cannot_be_blank) else ""
            binding.emailErrorTextView.isVisible = state.emailBlank
            binding.passwordErrorTextView.text = if (state.passwordBlank) fragment.getString(R.string.password_cannot_be_blank) else ""
            binding.passwordErrorTextView.isVisible = state.passwordBlank
        }
        // Invalid credentials and failures fill the banner; every other state, Loading and
        // BlankFields included, empties and hides it.
        val message = when (state) {
            LoginFormState.InvalidCredentials -> fragment.getString(R.string.invalid_email_or_password)
            is LoginFormState.Failed -> state.message ?: fragment.getString(R.string.could_not_log_in)
            else -> null
        }
        binding.errorMessageTextView.text = message ?: ""
        binding.errorMessageTextView.isVisible = message != null
    }
}
