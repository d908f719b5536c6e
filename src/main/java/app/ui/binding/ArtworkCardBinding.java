/*
 * Keeps a card layout's root view and its icon so that ViewBinding callers can get the root back
 * through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ArtworkCardBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ImageView icon;

  /**
   * Copies root and icon into final fields. getRoot later returns that root as it was passed in.
   */
  public ArtworkCardBinding(@NonNull View root, @NonNull ImageButton favoriteButton,
      @NonNull ImageButton playPauseButton, @NonNull ImageView icon, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView durationText) {
    this.root = root;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
