/*
 * Holds a row-container root, five row views and an int, all handed in by whoever constructs it.
 * Nothing here inflates or looks up views, so the caller must pass rows that really sit under that
 * root.
 */
package com.obrezo.app.databinding;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the my-collection section: its rows in MyAccountBinder's argument order. The
 * last argument is kept as mode, as LinearModeBinding keeps its id.
 */
public final class MyCollectionSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navFavoritesPlaylist;

  @NonNull
  public final LinearLayout navFollowedChannels;

  @NonNull
  public final LinearLayout navFollowedPlaylists;

  @NonNull
  public final LinearLayout navBelleTix;

  @NonNull
  public final LinearLayout navLikes;

  /**
   * A primitive, so it needs no NonNull mark. This class only stores it and never reads it.
   */
  public final int mode;

  public MyCollectionSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navFavoritesPlaylist,
      @NonNull LinearLayout navFollowedChannels, @NonNull LinearLayout navFollowedPlaylists,
      @NonNull LinearLayout navBelleTix, @NonNull LinearLayout navLikes, int mode) {
    this.rootView = rootView;
    this.navFavoritesPlaylist = navFavoritesPlaylist;
    this.navFollowedChannels = navFollowedChannels;
    this.navFollowedPlaylists = navFollowedPlaylists;
    this.navBelleTix = navBelleTix;
    this.navLikes = navLikes;
    this.mode = mode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
