/*
 * Asks the user whether they want notifications and offers three answers, no, remind me later and
 * yes, each forwarded to its own view model method. onAttach builds a
 * NotificationPermissionHandler from three app-level providers and gives it to the view model. The
 * handler therefore exists before any button can be tapped, and the dialog closes only through one
 * of its buttons.
 */
package com.obrezo.app.ui.notificationRequest

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import app.dialogs.BaseDialogFragment
import app.log.TaggedLogger
import notificationpermission.NotificationPermissionViewModel
import permission.NotificationPermissionHandler
import injection.FragmentComponentUtil

internal class NotificationPermissionPrimerDialogFragment : BaseDialogFragment() {
    private val logger: TaggedLogger =
        TaggedLogger("NotificationPermissionPrimerDialogFragment")
    private val viewModel: NotificationPermissionViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = FragmentComponentUtil.component(this).appComponent
        // Each provider's get() is called once, at attach time, and the handler receives the three
        // results in this order.
        viewModel.permissionHandler = NotificationPermissionHandler(
            appComponent.pushNotificationsManagerProvider.get(),
            appComponent.notificationRequestDataSourceProvider.get(),
            appComponent.pushPermissionConfiguratorProvider.get(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCancelable(false) on the builder, back presses and outside taps cannot
        // close the dialog, so the user leaves it only through a button.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.notification_permission_primer_title)
            .setMessage(R.string.notification_permission_primer_message)
            .setNegativeButton(R.string.no) { _, _ ->
                viewModel.onNotificationPermissionDialogNo()
            }
            .setNeutralButton(R.string.remind_me_later) { _, _ ->
                viewModel.onNotificationPermissionDialogRemindMeLater()
            }
            .setPositiveButton(R.string.yes) { _, _ ->
                viewModel.onNotificationPermissionDialogYes()
            }
            .setCancelable(false)
            .create()
}
