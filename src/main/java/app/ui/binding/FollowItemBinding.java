/*
 * Binds one of three item layouts rooted at a RelativeLayout. The constructor used sets mode to 0,
 * 1 or 2, but getRoot returns the same root field whatever the mode is.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obrezo.app.views.SmallFollowButton;

public final class FollowItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Holds 0, 1 or 2 depending on the constructor, so readers can tell which layout was bound.
   */
  public final int mode;

  public FollowItemBinding(RelativeLayout root, RadioButton view) {
    this.mode = 2;
    this.root = root;
  }

  /**
   * The two-argument form (with a RadioButton) sets mode 2, this four-argument form sets mode 0,
   * and the eight-argument form sets mode 1.
   */
  public FollowItemBinding(RelativeLayout root, FollowItemBinding row, SmallFollowButton button,
      ImageView check) {
    this.mode = 0;
    this.root = root;
  }

  public FollowItemBinding(RelativeLayout root, TextView textPrimary, TextView textSecondary,
      ImageButton previous, ImageButton next, TextView pageInfo, TextView navigation,
      TextView expLabel) {
    this.mode = 1;
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The default label shares case 0, so any mode outside 0 to 2 also yields root.
    switch (mode) {
      default:
      case 0:
      return root;
      case 1:
      return root;
      case 2:
      return root;
    }
  }
}
