package app.ui.password

import android.view.KeyEvent
import android.widget.TextView

import com.obrezo.app.databinding.FragmentRequestResetPasswordBinding
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment

/**
 * Editor action listener for reset password email field.
 */
class ResetPasswordEditorActionListener(
    val fragment: RequestResetPasswordFragment,
    val emailBinding: FragmentRequestResetPasswordBinding
) : TextView.OnEditorActionListener {

    /**
     * Returns true for every action id and key event, so each editor action is consumed and
     * launches a request.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        val viewModel = fragment.viewModel
        // The email is read as typed, without trimming or checks, so an empty field still starts a
        // request.
        val email = emailBinding.emailField.text.toString()

        // Starts the reset password request in the view model's scope
        viewModel.requestReset(email)

        return true
    }
}
