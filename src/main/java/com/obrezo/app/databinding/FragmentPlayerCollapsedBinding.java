/*
 * Gives the collapsed player bar's code typed access to its views through final fields. The public
 * constructor fills them once from views the caller already found, so no lookup or inflation
 * happens here. It holds the art image, the on-air label, two info labels, a play/pause image
 * button, a progress bar and the inner layout named for controls and info, all under a
 * RelativeLayout root.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the collapsed player bar: the root and the views its code uses.
 */
public final class FragmentPlayerCollapsedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView collapsedArtImageView;

  @NonNull
  public final TextView collapsedOnAirLabel;

  @NonNull
  public final ImageButton collapsedPlayPauseButtonImageButton;

  @NonNull
  public final RelativeLayout collapsedPlayerControlAndInfoLayout;

  @NonNull
  public final TextView collapsedPrimaryInfoLabel;

  @NonNull
  public final ProgressBar collapsedProgressBar;

  @NonNull
  public final TextView collapsedSecondaryInfoLabel;

  /**
   * Assigns each argument to the field of the same name, in parameter order; nothing is checked
   * for null.
   */
  public FragmentPlayerCollapsedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView collapsedArtImageView, @NonNull TextView collapsedOnAirLabel, @NonNull ImageButton collapsedPlayPauseButtonImageButton, @NonNull RelativeLayout collapsedPlayerControlAndInfoLayout, @NonNull TextView collapsedPrimaryInfoLabel, @NonNull ProgressBar collapsedProgressBar, @NonNull TextView collapsedSecondaryInfoLabel) {
    this.rootView = rootView;
    this.collapsedArtImageView = collapsedArtImageView;
    this.collapsedOnAirLabel = collapsedOnAirLabel;
    this.collapsedPlayPauseButtonImageButton = collapsedPlayPauseButtonImageButton;
    this.collapsedPlayerControlAndInfoLayout = collapsedPlayerControlAndInfoLayout;
    this.collapsedPrimaryInfoLabel = collapsedPrimaryInfoLabel;
    this.collapsedProgressBar = collapsedProgressBar;
    this.collapsedSecondaryInfoLabel = collapsedSecondaryInfoLabel;
  }

  /**
   * Returns the root as RelativeLayout, narrowed from ViewBinding's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
