package nc

import android.view.View
import com.obrezo.app.ui.auth.login.LoginFragment

/**
 * The log-in screen's buttons: 0 Google, 1 Facebook, 2 forgotten password, 3 create an account,
 * and any other kind the log-in button, which sends the typed email and password.
 */
class LoginClickListener(private val fragment: LoginFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> viewModel.loginWithGooglePlus(fragment.googleSignInProvider)
            1 -> viewModel.loginWithFacebook(fragment.facebookSignInProvider)
            2 -> viewModel.openPasswordReset()
            3 -> viewModel.openSignup()
            else -> {
                val binding = fragment.binding
                viewModel.login(binding.emailField.text.toString(), binding.passwordField.text.toString())
            }
        }
    }
}
