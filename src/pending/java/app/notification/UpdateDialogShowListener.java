package app.notification;

import android.content.DialogInterface;

import com.obrezo.app.ui.notification.UpdateRequiredDialogFragment;

import i.h_2;

public final class UpdateDialogShowListener implements DialogInterface.OnShowListener {
    public final h_2 binding;
    public final UpdateRequiredDialogFragment fragment;

    public UpdateDialogShowListener(h_2 binding, UpdateRequiredDialogFragment updateRequiredDialogFragment) {
        this.binding = binding;
        this.fragment = updateRequiredDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Runs on every show. setOnClickListener replaces any earlier listener, so repeated shows
        // leave one handler bound to the fragment.
        this.binding.i_3.i.setOnClickListener(new androidx.mediarouter.app.b_2(this.fragment, 18));
    }
}
