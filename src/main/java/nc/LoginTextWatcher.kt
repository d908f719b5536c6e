package nc

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.obrezo.app.ui.auth.login.LoginFragment

/** Hides the email field's error (kind 0) or the password field's (kind 1) once the member types in it again. */
class LoginTextWatcher(private val fragment: LoginFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val binding = fragment.binding
        val error = if (kind == 0) binding.emailErrorTextView else binding.passwordErrorTextView
        error.text = ""
        error.isVisible = false
    }
}
