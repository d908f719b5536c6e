/*
 * Built only through bind, which casts the inflated root to RelativeLayout and fetches three views
 * through SignupMethodsBinding.find before the private constructor stores them.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the sign-up screen's own views: the legal text, the email-offers checkbox, the inset spacer. */
public final class FragmentSignupMethodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView termsAndPrivacyMessage;

  @NonNull
  public final CheckBox emailAcquisitionCheckbox;

  @NonNull
  public final View heightSpacer;

  private FragmentSignupMethodsBinding(@NonNull RelativeLayout rootView, @NonNull TextView termsAndPrivacyMessage,
      @NonNull CheckBox emailAcquisitionCheckbox, @NonNull View heightSpacer) {
    this.rootView = rootView;
    this.termsAndPrivacyMessage = termsAndPrivacyMessage;
    this.emailAcquisitionCheckbox = emailAcquisitionCheckbox;
    this.heightSpacer = heightSpacer;
  }

  /**
   * Returns the RelativeLayout cast in bind, so callers get layout-specific methods without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The three ids are looked up in the constructor's parameter order (legal text, checkbox, then
   * spacer); a root of another type throws ClassCastException before any of them.
   */
  @NonNull
  public static FragmentSignupMethodsBinding bind(@NonNull View rootView) {
    return new FragmentSignupMethodsBinding((RelativeLayout) rootView,
        SignupMethodsBinding.find(rootView, R.id.termsAndPrivacyMessage),
        SignupMethodsBinding.find(rootView, R.id.emailAcquisitionCheckbox),
        SignupMethodsBinding.find(rootView, R.id.heightSpacer));
  }
}
