/*
 * Binds a RelativeLayout row that holds a single TextView label, and returns the row as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView label;

  public LabelRowBinding(@NonNull RelativeLayout root, @NonNull TextView label) {
    this.root = root;
    this.label = label;
  }

  /**
   * Returns the RelativeLayout root, never the label.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
