/*
 * Binds one of three layouts, whose roots are a TextView, a FrameLayout or a ConstraintLayout. It
 * records which one in mode so that getRoot can cast root back to that type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextModeBinding implements ViewBinding {
  @NonNull
  public final View root;

  public final int mode;

  public TextModeBinding(TextView root, TextView view) {
    this.mode = 0;
    this.root = root;
  }

  /**
   * Mode 2 has no case of its own in getRoot and is handled by the default ConstraintLayout cast.
   */
  public TextModeBinding(ConstraintLayout root, ImageButton button, TextView view) {
    this.mode = 2;
    this.root = root;
  }

  public TextModeBinding(FrameLayout root, TextView view, ImageView icon, TextView view2,
      ImageButton button, TextView view3, TextView body) {
    this.mode = 1;
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Mode numbers follow the constructors, not the argument count: the FrameLayout form is 1 and
    // the ConstraintLayout form is 2.
    switch (mode) {
      case 0:
        return (TextView) root;
      case 1:
        return (FrameLayout) root;
      default:
        return (ConstraintLayout) root;
    }
  }
}
