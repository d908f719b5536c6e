/*
 * Pairs a relative-layout root with the one label its callers need. The public constructor takes
 * both views as given, with no lookup or inflation.
 */
package com.obrezo.app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the purchase-completed dialog: the root and the start-listening label.
 */
public final class PurchaseCompletedDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found and passed in by the caller; this class never looks it up.
   */
  @NonNull
  public final TextView dialogStartListeningLabel;

  public PurchaseCompletedDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogStartListeningLabel) {
    this.rootView = rootView;
    this.dialogStartListeningLabel = dialogStartListeningLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
