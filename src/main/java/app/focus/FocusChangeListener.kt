package app.focus

import android.view.View
import android.widget.EditText
import app.ui.binding.EditFormBinding
import com.obrezo.jr.R
import contact2.ContactFormViewModel

/**
 * Checks a form field when the user leaves it. Kind 2 is the email field: a typed address that is
 * not an email address is marked with an error.
 */
class FocusChangeListener(val binding: EditFormBinding, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus || kind != 2) return
        val field = view as EditText
        val email = field.text.toString()
        if (email.isNotEmpty() && !email.matches(ContactFormViewModel.EMAIL_PATTERN)) {
            field.error = field.context.getString(R.string.invalid_email_address)
        }
    }
}
