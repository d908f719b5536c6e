package app.forms

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obrezo.app.ui.contact.ContactFormFragment
import com.obrezo.jr.R
import contact2.ContactFormViewModel

/**
 * The contact form's handlers. Kinds 0 to 2 take the typed name, email and message into the view
 * model and refresh the send item; 3 is the request's status (the send item again), 4 its error
 * (told in a toast), 5 its sent flag (the form closes).
 */
class FormListener(val fragment: ContactFormFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = ViewModelProvider(fragment)[ContactFormViewModel::class.java]
        when (kind) {
            0 -> viewModel.name = value as String?
            1 -> viewModel.email = value as String?
            2 -> viewModel.message = value as String?
            4 -> Toast.makeText(fragment.requireContext(), R.string.contact_form_not_sent, Toast.LENGTH_SHORT).show()
            5 -> if (value == true) fragment.findNavController().popBackStack()
        }
        if (kind <= 3) fragment.requireActivity().invalidateOptionsMenu()
    }
}
