/*
 * Inflates the privacy dialog's layout, looks up its four views by id and returns them with the
 * root. The constructor is private, so inflate is the only way to get an instance.
 */
package com.obrezo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of the privacy notice dialog: the root and the views its code uses.
 */
public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogBodyLabel;

  @NonNull
  public final TextView dialogTitleLabel;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final TextView settingsButtonLink;

  private PrivacyDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogBodyLabel, @NonNull TextView dialogTitleLabel, @NonNull Button gotItButton, @NonNull TextView settingsButtonLink) {
    this.rootView = rootView;
    this.dialogBodyLabel = dialogBodyLabel;
    this.dialogTitleLabel = dialogTitleLabel;
    this.gotItButton = gotItButton;
    this.settingsButtonLink = settingsButtonLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached tree that the caller must place itself, for
    // example as a dialog's content view.
    View root = inflater.inflate(R.layout.privacy_dialog, null, false);
    // The cast throws ClassCastException unless the layout's root is a LinearLayout. Each
    // findViewById searches the whole tree under the root, not only its direct children.
    return new PrivacyDialogBinding((LinearLayout) root, root.findViewById(R.id.dialogBodyLabel),
        root.findViewById(R.id.dialogTitleLabel), root.findViewById(R.id.gotItButton), root.findViewById(R.id.settingsButtonLink));
  }
}
