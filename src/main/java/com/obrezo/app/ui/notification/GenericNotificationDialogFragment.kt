/*
 * Shows a one-button alert that the user cannot dismiss. Its message comes from the navigation
 * arguments, and the OK tap goes to the view model. onAttach gives the view model a navigator
 * built from the app component's navigation provider, so the navigator is set before the dialog
 * exists.
 */
package com.obrezo.app.ui.notification

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obrezo.jr.R
import app.dialogs.BaseDialogFragment
import notificationdialog.GenericNotificationArgs
import notificationnavigation.NotificationNavigator
import notifications.GenericNotificationViewModel
import injection.FragmentComponentUtil

internal class GenericNotificationDialogFragment : BaseDialogFragment() {
    /**
     * The arguments are parsed on first access, which here is when onCreateDialog reads the
     * message.
     */
    private val navArgs by navArgs<GenericNotificationArgs>()
    private val viewModel: GenericNotificationViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        viewModel.navigator =
            NotificationNavigator(component.appComponent.navigationProvider.get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both this flag and setCancelable(false) on the builder are set: the first applies to the
        // DialogFragment, the second to the AlertDialog it creates.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setTitle(R.string.notification)
            .setMessage(navArgs.message)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.onDismissButtonClicked()
            }
            .setCancelable(false)
            .create()
}
