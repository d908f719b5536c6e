/*
 * Groups the views of a player screen, including nested bindings for the controls, the follow
 * state and the header, so that callers reach each part through one object. The constructor copies
 * all fifteen references into final fields in argument order. getRoot returns the first of them,
 * view, as the layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.obrezo.app.views.ArtworkStackView;
import com.obrezo.app.views.SmallFollowButton;

public final class ArtworkPlayerBinding implements ViewBinding {
  @NonNull
  public final View view;

  @NonNull
  public final ArtworkStackView artwork;

  @NonNull
  public final View view2;

  @NonNull
  public final ComposeView compose;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final SmallFollowButton follow;

  /**
   * This is a nested binding, and its own getRoot gives only the controls subtree. This class's
   * getRoot still returns view.
   */
  @NonNull
  public final NowPlayingBinding controls;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout row2;

  /**
   * FollowStateBinding picks its root by its own mode. So getRoot on this field can return a
   * container of a different type depending on which FollowStateBinding constructor built it.
   */
  @NonNull
  public final FollowStateBinding followBinding;

  /**
   * HeaderBinding casts its root to a LinearLayout or a RelativeLayout by its mode, so the type of
   * that root varies with how it was built.
   */
  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout row3;

  @NonNull
  public final TextView subtitle;

  public ArtworkPlayerBinding(@NonNull View view, @NonNull ArtworkStackView artwork,
      @NonNull View view2, @NonNull ComposeView compose, @NonNull View dividerTwo,
      @NonNull SmallFollowButton follow, @NonNull NowPlayingBinding controls,
      @NonNull LinearLayout row, @NonNull ImageView icon, @NonNull RelativeLayout row2,
      @NonNull FollowStateBinding followBinding, @NonNull HeaderBinding headerBinding,
      @NonNull TextView title, @NonNull RelativeLayout row3, @NonNull TextView subtitle) {
    this.view = view;
    this.artwork = artwork;
    this.view2 = view2;
    this.compose = compose;
    this.dividerTwo = dividerTwo;
    this.follow = follow;
    this.controls = controls;
    this.row = row;
    this.icon = icon;
    this.row2 = row2;
    this.followBinding = followBinding;
    this.headerBinding = headerBinding;
    this.title = title;
    this.row3 = row3;
    this.subtitle = subtitle;
  }

  /**
   * Returns the plain View field view, not artwork or the root of any nested binding. Code that
   * needs a specific container type must use the typed fields.
   */
  @Override
  @NonNull
  public View getRoot() {
    return view;
  }
}
