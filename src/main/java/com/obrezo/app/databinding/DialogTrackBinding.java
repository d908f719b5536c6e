/*
 * Gives the track dialog's code typed access to its views through final fields. The public
 * constructor fills each field once from views the caller has already found, and nothing here
 * inflates a layout or searches by id. The four like and dislike actions arrive as
 * LinearModeBinding wrappers rather than plain views, while the play, pause and share actions are
 * text views. getRoot hands back the LinearLayout at the top, which is what a host attaches or
 * shows.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.LinearModeBinding;

/**
 * View binding of the track dialog: the root and the views its code uses.
 */
public final class DialogTrackBinding implements ViewBinding {
  /**
   * Private, so outside code reaches the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearModeBinding actionDislikeLayout;

  @NonNull
  public final LinearModeBinding actionLikeLayout;

  @NonNull
  public final TextView actionPauseTextView;

  @NonNull
  public final TextView actionPlayTextView;

  @NonNull
  public final LinearModeBinding actionRemoveDislikeLayout;

  @NonNull
  public final LinearModeBinding actionRemoveLikeLayout;

  @NonNull
  public final View actionShareDivider;

  @NonNull
  public final AppCompatTextView actionShareTextView;

  @NonNull
  public final ProgressBar likeProgressBar;

  @NonNull
  public final ProgressBar shareProgressBar;

  @NonNull
  public final ImageView trackArtImageView;

  @NonNull
  public final TextView trackArtistTextView;

  @NonNull
  public final TextView trackTitleTextView;

  @NonNull
  public final LinearLayout voteSection;

  public DialogTrackBinding(@NonNull LinearLayout rootView, @NonNull LinearModeBinding actionDislikeLayout, @NonNull LinearModeBinding actionLikeLayout, @NonNull TextView actionPauseTextView, @NonNull TextView actionPlayTextView, @NonNull LinearModeBinding actionRemoveDislikeLayout, @NonNull LinearModeBinding actionRemoveLikeLayout, @NonNull View actionShareDivider, @NonNull AppCompatTextView actionShareTextView, @NonNull ProgressBar likeProgressBar, @NonNull ProgressBar shareProgressBar, @NonNull ImageView trackArtImageView, @NonNull TextView trackArtistTextView, @NonNull TextView trackTitleTextView, @NonNull LinearLayout voteSection) {
    this.rootView = rootView;
    this.actionDislikeLayout = actionDislikeLayout;
    this.actionLikeLayout = actionLikeLayout;
    this.actionPauseTextView = actionPauseTextView;
    this.actionPlayTextView = actionPlayTextView;
    this.actionRemoveDislikeLayout = actionRemoveDislikeLayout;
    this.actionRemoveLikeLayout = actionRemoveLikeLayout;
    this.actionShareDivider = actionShareDivider;
    this.actionShareTextView = actionShareTextView;
    this.likeProgressBar = likeProgressBar;
    this.shareProgressBar = shareProgressBar;
    this.trackArtImageView = trackArtImageView;
    this.trackArtistTextView = trackArtistTextView;
    this.trackTitleTextView = trackTitleTextView;
    this.voteSection = voteSection;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
