/*
 * Keeps the views of the reset-request form that the caller passes in: the email field and its
 * error text, the reset button, a loading indicator, a support link and a spacer view named for
 * the bottom inset. Nothing is found or inflated here, and every field is set once in the
 * constructor.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the password reset request screen: the root and the views its code uses.
 */
public final class FragmentRequestResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomInsetSpacer;

  @NonNull
  public final TextView emailErrorTextView;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final RelativeLayout loadingIndicator;

  @NonNull
  public final Button resetPassButton;

  @NonNull
  public final TextView supportLink;

  public FragmentRequestResetPasswordBinding(@NonNull RelativeLayout rootView, @NonNull View bottomInsetSpacer, @NonNull TextView emailErrorTextView, @NonNull EditText emailField, @NonNull RelativeLayout loadingIndicator, @NonNull Button resetPassButton, @NonNull TextView supportLink) {
    this.rootView = rootView;
    this.bottomInsetSpacer = bottomInsetSpacer;
    this.emailErrorTextView = emailErrorTextView;
    this.emailField = emailField;
    this.loadingIndicator = loadingIndicator;
    this.resetPassButton = resetPassButton;
    this.supportLink = supportLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
