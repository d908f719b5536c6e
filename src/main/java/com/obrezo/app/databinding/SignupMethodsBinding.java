/*
 * bind looks up the error label and two nested layouts by id, wraps the nested ones in their own
 * bindings and stores all three with the root. The checked lookup in find is package-visible, so
 * other bindings here reuse it.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.SocialLoginBinding;
import com.obrezo.jr.R;

/** View binding of the sign-up method buttons a sign-up screen shows: social, email, and the error label. */
public final class SignupMethodsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView errorMessageLabel;

  @NonNull
  public final SocialLoginBinding socialSignupLayout;

  @NonNull
  public final EmailSignupButtonBinding emailSignupButton;

  private SignupMethodsBinding(@NonNull View rootView, @NonNull TextView errorMessageLabel,
      @NonNull SocialLoginBinding socialSignupLayout, @NonNull EmailSignupButtonBinding emailSignupButton) {
    this.rootView = rootView;
    this.errorMessageLabel = errorMessageLabel;
    this.socialSignupLayout = socialSignupLayout;
    this.emailSignupButton = emailSignupButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Throws with the resource name of the first view the layout lacks. */
  @NonNull
  public static SignupMethodsBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right: the label is checked first, then the social layout,
    // then the email button. The first missing one aborts the bind.
    return new SignupMethodsBinding(rootView, find(rootView, R.id.errorMessageLabel),
        SocialLoginBinding.bind(find(rootView, R.id.socialSignupLayout)),
        EmailSignupButtonBinding.bind(find(rootView, R.id.emailSignupButton)));
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(View rootView, int id) {
    // Searches the root's descendants through its children but never matches the root itself.
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Unchecked, so a view of the wrong type is not caught here and fails with ClassCastException
    // where the caller assigns it.
    return (T) view;
  }
}
