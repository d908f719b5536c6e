/*
 * Ties the log-in layout's views to typed fields. bind casts the given root to a RelativeLayout,
 * looks up each child by its resource id through find, and binds the nested social sign-in layout
 * with its own binding. It then passes everything to the private constructor, so a binding exists
 * only once every view has been found. The fields are final and set once, and callers reach the
 * root through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrezo.jr.R;

/**
 * View binding of the log-in screen (fragment_login): the form, its errors, the links and the
 * social sign-in buttons.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loginPrompt;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView emailErrorTextView;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView passwordErrorTextView;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final TextView loginWithSocialLabel;

  /**
   * A nested binding, not a view: bind looks up the socialLogin view and hands it to
   * SocialLoginBinding.bind.
   */
  @NonNull
  public final SocialLoginBinding socialLogin;

  @NonNull
  public final View heightSpacer;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView loginPrompt,
      @NonNull EditText emailField, @NonNull TextView emailErrorTextView,
      @NonNull EditText passwordField, @NonNull TextView passwordErrorTextView,
      @NonNull TextView errorMessageTextView, @NonNull Button loginButton,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView forgotPassword,
      @NonNull TextView createAccount, @NonNull TextView loginWithSocialLabel,
      @NonNull SocialLoginBinding socialLogin, @NonNull View heightSpacer) {
    this.rootView = rootView;
    this.loginPrompt = loginPrompt;
    this.emailField = emailField;
    this.emailErrorTextView = emailErrorTextView;
    this.passwordField = passwordField;
    this.passwordErrorTextView = passwordErrorTextView;
    this.errorMessageTextView = errorMessageTextView;
    this.loginButton = loginButton;
    this.loadingIndicator = loadingIndicator;
    this.forgotPassword = forgotPassword;
    this.createAccount = createAccount;
    this.loginWithSocialLabel = loginWithSocialLabel;
    this.socialLogin = socialLogin;
    this.heightSpacer = heightSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** Throws with the resource name of the first view the layout lacks. */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the root is not a RelativeLayout. Arguments are
    // evaluated left to right, so the first missing id in this order is the one reported.
    return new LoginBinding((RelativeLayout) rootView,
        find(rootView, R.id.loginPrompt), find(rootView, R.id.emailField),
        find(rootView, R.id.emailErrorTextView), find(rootView, R.id.passwordField),
        find(rootView, R.id.passwordErrorTextView), find(rootView, R.id.errorMessageTextView),
        find(rootView, R.id.loginButton), find(rootView, R.id.loadingIndicator),
        find(rootView, R.id.forgotPassword), find(rootView, R.id.createAccount),
        find(rootView, R.id.loginWithSocialLabel),
        SocialLoginBinding.bind(find(rootView, R.id.socialLogin)),
        find(rootView, R.id.heightSpacer));
  }

  /**
   * The unchecked cast lets each call site infer the view type from the constructor parameter.
   * Erasure defers the check, so a view of the wrong type fails with ClassCastException at its
   * call in bind, not here.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Throwing here instead of returning null keeps every @NonNull field from ever being null.
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return (T) view;
  }
}
