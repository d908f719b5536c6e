/*
 * Gathers a frame-layout root and five of the dialog's views through the public constructor. There
 * is no inflate or bind method, so the caller finds the views and must pass children of that root.
 */
package com.obrezo.app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.app.views.FollowButton;

/**
 * View binding of the dialog shown when a playlist ends: the root and the views its code uses.
 */
public final class PlaylistEndDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView artworkImageView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FollowButton followButton;

  @NonNull
  public final LinearLayout playContainer;

  /**
   * Typed as a LinearLayout although named a button, so callers treat the whole container as the
   * clickable share control.
   */
  @NonNull
  public final LinearLayout shareButton;

  public PlaylistEndDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView artworkImageView, @NonNull ImageButton closeButton, @NonNull FollowButton followButton, @NonNull LinearLayout playContainer, @NonNull LinearLayout shareButton) {
    this.rootView = rootView;
    this.artworkImageView = artworkImageView;
    this.closeButton = closeButton;
    this.followButton = followButton;
    this.playContainer = playContainer;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
