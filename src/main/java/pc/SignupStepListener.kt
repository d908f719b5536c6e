/*
 * Sends a tap on a sign-up method button to the matching view model call, chosen by the kind fixed
 * at construction.
 */
package pc

import android.view.View
import com.obrezo.app.ui.auth.signup.BaseSignupFragment

/** A sign-up screen's method buttons: 0 email, 1 Facebook, 2 Google. */
class SignupStepListener(private val fragment: BaseSignupFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.getViewModel()
        // Any kind other than 0 or 1 starts Google sign-in.
        when (kind) {
            0 -> viewModel.openEmailSignup()
            1 -> viewModel.loginWithFacebook(fragment.facebookSignInProvider)
            else -> viewModel.loginWithGooglePlus(fragment.googleSignInProvider)
        }
    }
}
