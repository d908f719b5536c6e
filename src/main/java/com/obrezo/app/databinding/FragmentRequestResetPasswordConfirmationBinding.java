/*
 * Keeps three views the caller has already found (a bottom-inset spacer, the finish button and a
 * support link) under a RelativeLayout root.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the password reset confirmation screen: the root and the views its code uses.
 */
public final class FragmentRequestResetPasswordConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomInsetSpacer;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView supportLink;

  /**
   * Assigns each argument unchanged and checks none for null, so the caller must pass four real
   * views.
   */
  public FragmentRequestResetPasswordConfirmationBinding(@NonNull RelativeLayout rootView, @NonNull View bottomInsetSpacer, @NonNull Button finishButton, @NonNull TextView supportLink) {
    this.rootView = rootView;
    this.bottomInsetSpacer = bottomInsetSpacer;
    this.finishButton = finishButton;
    this.supportLink = supportLink;
  }

  /**
   * Returns the root typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
