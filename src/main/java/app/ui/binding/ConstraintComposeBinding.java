/*
 * Binds a ConstraintLayout that holds a title, a divider and a ComposeView, and exposes the
 * ConstraintLayout as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintComposeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * The ComposeView hosts Compose content inside this view hierarchy. Callers set that content
   * through this reference.
   */
  @NonNull
  public final ComposeView composeView;

  public ConstraintComposeBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull View divider, @NonNull ComposeView composeView) {
    this.root = root;
    this.titleText = titleText;
    this.divider = divider;
    this.composeView = composeView;
  }

  /**
   * Returns the ConstraintLayout field typed as View, which is what ViewBinding requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
