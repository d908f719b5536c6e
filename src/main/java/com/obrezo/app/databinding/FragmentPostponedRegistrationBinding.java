/*
 * Built only through bind; passing a root that is not a LinearLayout throws ClassCastException
 * before any view is fetched.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the optional registration's sign-up screen's own views: the log-in option and its container. */
public final class FragmentPostponedRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginOptionContainer;

  @NonNull
  public final TextView loginOption;

  private FragmentPostponedRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loginOptionContainer, @NonNull TextView loginOption) {
    this.rootView = rootView;
    this.loginOptionContainer = loginOptionContainer;
    this.loginOption = loginOption;
  }

  /**
   * Returns the same LinearLayout that bind cast, typed so callers need no cast of their own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostponedRegistrationBinding bind(@NonNull View rootView) {
    // Both views come from SignupMethodsBinding.find with their ids, the container first, and the
    // private constructor stores them in that order.
    return new FragmentPostponedRegistrationBinding((LinearLayout) rootView,
        SignupMethodsBinding.find(rootView, R.id.loginOptionContainer),
        SignupMethodsBinding.find(rootView, R.id.loginOption));
  }
}
