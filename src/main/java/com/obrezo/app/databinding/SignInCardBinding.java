package com.obrezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of the account screen's sign-in card: the entries a signed-out listener picks from.
 */
public final class SignInCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final View itemFreeTrial;

  public final View itemSignIn;

  public final View itemFacebookLogIn;

  public final View itemCreateAccount;

  public final View itemForgotPassword;

  private SignInCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemFreeTrial = rootView.findViewById(R.id.itemFreeTrial);
    this.itemSignIn = rootView.findViewById(R.id.itemSignIn);
    this.itemFacebookLogIn = rootView.findViewById(R.id.itemFacebookLogIn);
    this.itemCreateAccount = rootView.findViewById(R.id.itemCreateAccount);
    this.itemForgotPassword = rootView.findViewById(R.id.itemForgotPassword);
  }

  /** The card's binding; a root that is not a LinearLayout throws ClassCastException. */
  @NonNull
  public static SignInCardBinding bind(@NonNull View rootView) {
    return new SignInCardBinding((LinearLayout) rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
