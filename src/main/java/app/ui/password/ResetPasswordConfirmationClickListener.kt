/*
 * Handles the two click actions of the reset-password confirmation screen with one listener class,
 * picking the action from the index given at construction. Index 0 navigates to the login fragment
 * with no arguments. Any other index navigates to the contact activity, passing the screen's
 * forgot-password string as the subject and false in ContactFormFragmentArgs. Both paths go
 * through the view model's navigation, cast to ResetPasswordConfirmationNavigation, using its own
 * navController.
 */
package app.ui.password

import android.view.View

import com.obrezo.app.ui.auth.password.ResetPasswordConfirmationFragment
import com.obrezo.jr.R

import app.navigation3.ResetPasswordConfirmationNavigation
import app.forms.ContactFormFragmentArgs
import tk.ResetPasswordConfirmationViewModel

/**
 * Click listener for reset password confirmation actions.
 */
class ResetPasswordConfirmationClickListener(
    val fragment: ResetPasswordConfirmationFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val viewModel = fragment.viewModel as ResetPasswordConfirmationViewModel
                val navigation = viewModel.navigation as ResetPasswordConfirmationNavigation
                navigation.navigate(
                    navigation.navController,
                    R.id.action_resetPasswordConfirmationFragment_to_loginFragment,
                    null
                )
            }
            else -> {
                val viewModel = fragment.viewModel
                // The subject is read from resources at click time, so it follows the fragment's
                // current configuration.
                val contactSubject = fragment.getString(R.string.forgot_password)
                val navigation = viewModel.navigation as ResetPasswordConfirmationNavigation
                navigation.navigate(
                    navigation.navController,
                    R.id.action_resetPasswordConfirmationFragment_to_contactActivity,
                    ContactFormFragmentArgs(contactSubject, false).toBundle()
                )
            }
        }
    }
}
