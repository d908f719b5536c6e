/*
 * Dialog show listener that wires the positive button of an AlertDialog to the fragment's
 * onUpdateClicked.
 */
package app.notification;

import android.content.DialogInterface;

import com.obrezo.app.ui.notification.UpdateRequiredDialogFragment;

import androidx.appcompat.app.AlertDialog;

public final class UpdateDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog binding;
    public final UpdateRequiredDialogFragment fragment;

    public UpdateDialogShowListener(AlertDialog binding, UpdateRequiredDialogFragment updateRequiredDialogFragment) {
        this.binding = binding;
        this.fragment = updateRequiredDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The button is looked up in onShow because AlertDialog has no buttons before it is shown.
        // Setting the click listener directly replaces the default handler, which would otherwise
        // dismiss the dialog.
        this.binding.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> this.fragment.onUpdateClicked());
    }
}
