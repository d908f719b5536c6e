/*
 * Gives the email sign-up form typed access to its ten views, all obtained in bind through
 * SignupMethodsBinding.find under the inflated root. bind must receive a RelativeLayout, which it
 * casts before any lookup, and the private constructor then stores each view unchanged. Besides
 * the email and password fields and their error texts, it holds a terms checkbox with its text,
 * the sign-up button, a loading indicator, a support link and a spacer view.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the email sign-up form: the fields, their errors, the show-password choice and the button. */
public final class FragmentSignupEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView signupEmailErrorTextView;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView signupPasswordErrorTextView;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final ProgressBar signupLoadingIndicator;

  @NonNull
  public final TextView supportLink;

  @NonNull
  public final View heightSpacer;

  /**
   * Parameters follow the order of the find calls in bind; swapping two of the same type, such as
   * the two error texts, would still compile but would bind the wrong view.
   */
  private FragmentSignupEmailBinding(@NonNull RelativeLayout rootView, @NonNull EditText emailField,
      @NonNull TextView signupEmailErrorTextView, @NonNull EditText passwordField,
      @NonNull TextView signupPasswordErrorTextView, @NonNull CheckBox termsCheckbox,
      @NonNull TextView termsText, @NonNull Button signupButton,
      @NonNull ProgressBar signupLoadingIndicator, @NonNull TextView supportLink,
      @NonNull View heightSpacer) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.signupEmailErrorTextView = signupEmailErrorTextView;
    this.passwordField = passwordField;
    this.signupPasswordErrorTextView = signupPasswordErrorTextView;
    this.termsCheckbox = termsCheckbox;
    this.termsText = termsText;
    this.signupButton = signupButton;
    this.signupLoadingIndicator = signupLoadingIndicator;
    this.supportLink = supportLink;
    this.heightSpacer = heightSpacer;
  }

  /**
   * Returns the RelativeLayout that bind cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up all ten ids in field order; the cast happens first, so a root that is not a
   * RelativeLayout fails with ClassCastException before any lookup.
   */
  @NonNull
  public static FragmentSignupEmailBinding bind(@NonNull View rootView) {
    return new FragmentSignupEmailBinding((RelativeLayout) rootView,
        SignupMethodsBinding.find(rootView, R.id.emailField),
        SignupMethodsBinding.find(rootView, R.id.signupEmailErrorTextView),
        SignupMethodsBinding.find(rootView, R.id.passwordField),
        SignupMethodsBinding.find(rootView, R.id.signupPasswordErrorTextView),
        SignupMethodsBinding.find(rootView, R.id.termsCheckbox),
        SignupMethodsBinding.find(rootView, R.id.termsText),
        SignupMethodsBinding.find(rootView, R.id.signupButton),
        SignupMethodsBinding.find(rootView, R.id.signupLoadingIndicator),
        SignupMethodsBinding.find(rootView, R.id.supportLink),
        SignupMethodsBinding.find(rootView, R.id.heightSpacer));
  }
}
