/*
 * Wraps the email sign-up button and the RelativeLayout that holds it, built only through bind
 * from an already inflated view.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the sign-up screens' email button and its container. */
public final class EmailSignupButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout emailButtonContainer;

  @NonNull
  public final Button emailButton;

  private EmailSignupButtonBinding(@NonNull RelativeLayout emailButtonContainer, @NonNull Button emailButton) {
    this.emailButtonContainer = emailButtonContainer;
    this.emailButton = emailButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return emailButtonContainer;
  }

  /**
   * Casts the given view to RelativeLayout, so passing any other view type throws
   * ClassCastException; the button comes from SignupMethodsBinding.find with the emailButton id.
   */
  @NonNull
  public static EmailSignupButtonBinding bind(@NonNull View rootView) {
    return new EmailSignupButtonBinding((RelativeLayout) rootView,
        SignupMethodsBinding.find(rootView, R.id.emailButton));
  }
}
