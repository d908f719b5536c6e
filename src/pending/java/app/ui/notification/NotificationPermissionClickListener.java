/*
 * Handles taps on the buttons of the notification-permission primer dialog. Each listener is built
 * with a fixed button code. On a tap it logs which choice was made, fetches the fragment's view
 * model and launches a NotificationPermissionAction whose code matches the choice: 0 for No, 1 for
 * Remind Me Later, 2 for Yes.
 */
package app.ui.notification;

import android.content.DialogInterface;

import androidx.lifecycle.c1_2;

import com.obrezo.app.ui.notificationRequest.NotificationPermissionPrimerDialogFragment;

import launcher.CoroutineLauncher;

import permission.NotificationPermissionAction;
import permission.NotificationPermissionViewModel;

public final class NotificationPermissionClickListener implements DialogInterface.OnClickListener {

    /**
     * Fixed when the listener is built; the button index that Android passes to onClick is ignored
     * in favour of this value.
     */
    public final int which;
    public final NotificationPermissionPrimerDialogFragment fragment;

    public NotificationPermissionClickListener(NotificationPermissionPrimerDialogFragment notificationPermissionPrimerDialogFragment, int i) {
        this.which = i;
        this.fragment = notificationPermissionPrimerDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only 0 and 1 are matched explicitly, so every other code, for example 2 or 5, runs the
        // Yes branch.
        switch (this.which) {
            case 0:
                NotificationPermissionPrimerDialogFragment notificationPermissionPrimerDialogFragment = this.fragment;
                notificationPermissionPrimerDialogFragment.logger.log("'No' tapped");
                NotificationPermissionViewModel notificationPermissionViewModel = (NotificationPermissionViewModel) notificationPermissionPrimerDialogFragment.viewModel.getValue();
                // Throws if the view model is null, before any coroutine is launched.
                notificationPermissionViewModel.getClass();
                // Starts the action in the coroutine scope returned by c1_2.k for this view model,
                // so the work runs outside the click handler; action code 0 stands for the No
                // choice.
                CoroutineLauncher.launch(c1_2.k(notificationPermissionViewModel), null, null, new NotificationPermissionAction(notificationPermissionViewModel, null, 0), 3);
                return;
            case 1:
                NotificationPermissionPrimerDialogFragment notificationPermissionPrimerDialogFragment2 = this.fragment;
                notificationPermissionPrimerDialogFragment2.logger.log("'Remind Me Later' tapped");
                NotificationPermissionViewModel notificationPermissionViewModel2 = (NotificationPermissionViewModel) notificationPermissionPrimerDialogFragment2.viewModel.getValue();
                notificationPermissionViewModel2.getClass();
                // Action code 1 mirrors the Remind Me Later choice logged just above.
                CoroutineLauncher.launch(c1_2.k(notificationPermissionViewModel2), null, null, new NotificationPermissionAction(notificationPermissionViewModel2, null, 1), 3);
                return;
            default:
                NotificationPermissionPrimerDialogFragment notificationPermissionPrimerDialogFragment3 = this.fragment;
                notificationPermissionPrimerDialogFragment3.logger.log("'Yes' tapped");
                NotificationPermissionViewModel notificationPermissionViewModel3 = (NotificationPermissionViewModel) notificationPermissionPrimerDialogFragment3.viewModel.getValue();
                notificationPermissionViewModel3.getClass();
                // Action code 2 mirrors the Yes choice logged just above.
                CoroutineLauncher.launch(c1_2.k(notificationPermissionViewModel3), null, null, new NotificationPermissionAction(notificationPermissionViewModel3, null, 2), 3);
                return;
        }
    }
}
