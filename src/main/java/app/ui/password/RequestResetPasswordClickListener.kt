/*
 * Handles taps on the reset password screen's buttons, one listener per button, told apart by its
 * index. Both branches act through the fragment's view model.
 */
package app.ui.password

import android.view.View
import app.forms.ContactFormFragmentArgs
import app.navigation3.RequestResetPasswordNavigation
import com.obrezo.app.databinding.FragmentRequestResetPasswordBinding
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment
import com.obrezo.jr.R

/** Index 0 sends the reset request for the typed email; any other index opens the contact form. */
class RequestResetPasswordClickListener(
    val fragment: RequestResetPasswordFragment,
    val binding: FragmentRequestResetPasswordBinding,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        if (index == 0) {
            // The email is read when the button is tapped, so it is whatever the field holds at
            // that moment.
            viewModel.requestReset(binding.emailField.text.toString())
        } else {
            // The cast throws if the view model holds another navigation type.
            val navigation = viewModel.navigation as RequestResetPasswordNavigation
            navigation.navigate(
                navigation.navController,
                R.id.action_requestResetPasswordFragment_to_contactActivity,
                ContactFormFragmentArgs(fragment.getString(R.string.forgot_password), false).toBundle()
            )
        }
    }
}
