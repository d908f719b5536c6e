/*
 * Builds a blocking update prompt through the app's own alert builder and routes the update tap to
 * its view model. onAttach supplies the update checker. onCreate supplies store-listing navigation
 * built from the context. onCreateDialog gives UpdateDialogShowListener both the dialog and this
 * fragment for when the dialog shows.
 */
package com.obrezo.app.ui.notification

import alert.AppAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import app.dialogs.BaseDialogFragment
import notifications.StoreListingNavigation
import app.notification.UpdateDialogShowListener
import notifications.UpdateRequiredViewModel
import injection.FragmentComponentUtil

/**
 * Non-cancelable dialog telling the user that an app update is required.
 */
class UpdateRequiredDialogFragment : BaseDialogFragment() {

    private val viewModel: UpdateRequiredViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.updateChecker =
            FragmentComponentUtil.component(this).appComponent.updateCheckerProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        // This runs in onCreate because requireContext needs an attached fragment; the navigation
        // is rebuilt on each fragment creation even when the view model is retained.
        viewModel.navigation = StoreListingNavigation(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AppAlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.update_required)
        builder.setMessage(R.string.update_required_message)
        val buttonBuilder = builder.addUpdateButton()
        buttonBuilder.setCancelable(false)
        val dialog = buttonBuilder.create()
        // The listener is attached before the dialog is returned, so it fires when the dialog
        // first shows, after its buttons exist.
        dialog.setOnShowListener(UpdateDialogShowListener(dialog, this))
        return dialog
    }

    /** The update button: the app's store listing opens, and the dialog stays. */
    fun onUpdateClicked() = viewModel.onUpdateClicked()
}
