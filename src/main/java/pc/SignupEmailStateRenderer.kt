package pc

import android.view.View
import com.obrezo.app.ui.auth.signup.SignupEmailFragment
import com.obrezo.jr.R
import signupemail.SignupEmailBlankFields
import signupemail.SignupEmailErrors
import signupemail.SignupEmailReady
import signupemail.SignupEmailState
import signupemail.SignupEmailSubmitting

/** Shows the email sign-up form's state: the spinner while it runs, and each field's error. */
class SignupEmailStateRenderer(private val fragment: SignupEmailFragment) : (SignupEmailState) -> Unit {
    override fun invoke(state: SignupEmailState) {
        val binding = fragment.binding
        when (state) {
            // Ready only stops loading and leaves the error texts as they are.
            SignupEmailReady -> fragment.setLoading(false)
            SignupEmailSubmitting -> {
                show(binding.signupEmailErrorTextView, null)
                show(binding.signupPasswordErrorTextView, null)
                fragment.setLoading(true)
            }
            is SignupEmailBlankFields -> {
                fragment.setLoading(false)
                show(binding.signupEmailErrorTextView, if (state.emailBlank) fragment.getString(R.string.email_cannot_be_blank) else null)
                show(binding.signupPasswordErrorTextView, if (state.passwordBlank) fragment.getString(R.string.password_cannot_be_blank) else null)
            }
            is SignupEmailErrors -> {
                fragment.setLoading(false)
                show(binding.signupEmailErrorTextView, state.emailError)
                show(binding.signupPasswordErrorTextView, state.passwordError)
            }
        }
    }

    /** An empty error is treated as no error. */
    private fun show(view: android.widget.TextView, error: String?) {
        view.text = error ?: ""
        view.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
