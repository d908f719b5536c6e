/*
 * Binds a social login layout: a LinearLayout holding a button, a container and a loading
 * indicator for each of two sign-in providers. bind looks up each child by id in a fixed order and
 * builds the binding only when all six are found. Otherwise it throws NullPointerException for the
 * first id it could not find. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obrezo.jr.R;

public final class SocialLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final RelativeLayout facebookContainer;

  @NonNull
  public final ProgressBar facebookProgress;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final RelativeLayout googleContainer;

  @NonNull
  public final ProgressBar googleProgress;

  public SocialLoginBinding(@NonNull LinearLayout root, @NonNull Button facebookButton,
      @NonNull RelativeLayout facebookContainer, @NonNull ProgressBar facebookProgress,
      @NonNull Button googleButton, @NonNull RelativeLayout googleContainer,
      @NonNull ProgressBar googleProgress) {
    this.root = root;
    this.facebookButton = facebookButton;
    this.facebookContainer = facebookContainer;
    this.facebookProgress = facebookProgress;
    this.googleButton = googleButton;
    this.googleContainer = googleContainer;
    this.googleProgress = googleProgress;
  }

  // The screens read the containers and progress bars under their views' ids.
  @NonNull
  public RelativeLayout getFacebookButtonContainer() {
    return facebookContainer;
  }

  @NonNull
  public ProgressBar getFacebookLoadingIndicator() {
    return facebookProgress;
  }

  @NonNull
  public RelativeLayout getGoogleButtonContainer() {
    return googleContainer;
  }

  @NonNull
  public ProgressBar getGoogleLoadingIndicator() {
    return googleProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Requires rootView to be the LinearLayout root, because the final cast throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static SocialLoginBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id names the view
    // that was just found missing. For example, with facebookButton present and
    // facebookButtonContainer absent, the message names the container's id, and later ids are
    // never searched.
    missingId: {
      id = R.id.facebookButton;
      // findChildViewById returns null when no view under rootView has this id. The cast throws
      // ClassCastException if the view it finds has another type.
      Button facebookButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.facebookButtonContainer;
      RelativeLayout facebookContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (facebookContainer == null) {
        break missingId;
      }

      id = R.id.facebookLoadingIndicator;
      ProgressBar facebookProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (facebookProgress == null) {
        break missingId;
      }

      id = R.id.googleButton;
      Button googleButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.googleButtonContainer;
      RelativeLayout googleContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (googleContainer == null) {
        break missingId;
      }

      id = R.id.googleLoadingIndicator;
      ProgressBar googleProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (googleProgress == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded.
      return new SocialLoginBinding((LinearLayout) rootView, facebookButton, facebookContainer,
          facebookProgress, googleButton, googleContainer, googleProgress);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
