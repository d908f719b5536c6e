/*
 * Builds a themed alert dialog that shows the terms-acceptance error message with a single OK
 * button. The dialog keeps no state, so DialogFragment can rebuild it from this method whenever it
 * needs to.
 */
package com.obrezo.app.ui.auth.signup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.obrezo.jr.R
import pc.PositiveClickListener

class AcceptToSDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.apply {
            setMessage(getString(R.string.terms_acceptance_error_msg))
            setPositiveButton(
                R.string.ok,
                PositiveClickListener()
            )
        }
        return builder.create()
    }
}
