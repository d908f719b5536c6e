/*
 * Binds a LinearLayout root tagged with a mode number supplied by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public final int mode;

  /**
   * The id argument is stored as mode unchanged, and any int is accepted.
   */
  public LinearModeBinding(LinearLayout root, int id) {
    this.mode = id;
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every case, and the default as well, returns root, so mode does not change the result.
    switch (mode) {
      default:
      case 0:
      return root;
      case 1:
      return root;
      case 2:
      return root;
      case 3:
      return root;
      case 4:
      return root;
    }
  }
}
