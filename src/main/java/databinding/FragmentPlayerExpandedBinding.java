/*
 * Finds each view of the expanded player by id under one root, once, when bind builds the binding.
 * The constructor is private, so bind is the only way in, and it takes a view that is already
 * inflated. The control views sit in three nested holders, Controls, InfoControls and LivePreview.
 * Each holder gets the same root and searches the whole tree, not one subtree. Once built, the
 * binding only hands out references and does not refresh them if views are added or removed later.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import com.obrezo.app.views.ArtworkStackView;
import com.obrezo.app.views.SmallFollowButton;
import com.obrezo.jr.R;

/**
 * View binding of the expanded player (fragment_player_expanded): the artwork stack, the track
 * labels, the controls under the artwork, the info controls on top and the special offer cell.
 */
public final class FragmentPlayerExpandedBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final View rootView;

  /** Absent from layout variants without an error view. */
  @Nullable
  public final ComposeView playerErrorView;

  /** Absent from layout variants without a header. */
  @Nullable
  public final View headerBackground;

  /**
   * Built in the constructor from the same root as the other fields, so it holds whatever views
   * match those ids anywhere in the layout.
   */
  @NonNull
  public final Controls progressBarAnchor;

  @NonNull
  public final InfoControls infoControls;

  @NonNull
  public final LivePreview livePreview;

  @NonNull
  public final ArtworkStackView artworkFrameLayout;

  @NonNull
  public final View skipTrackButton;

  @NonNull
  public final ImageView skipTrackIcon;

  @NonNull
  public final SmallFollowButton trackInfoArea;

  @NonNull
  public final View trackInfoContainer;

  @NonNull
  public final TextView trackTitleLabel;

  @NonNull
  public final TextView trackArtistLabel;

  /**
   * Each findViewById call is generic, so its result is cast to the field's type at the
   * assignment. A view with a matching id but another class throws ClassCastException here. An id
   * the layout lacks gives null from findViewById.
   */
  private FragmentPlayerExpandedBinding(@NonNull View rootView) {
    this.rootView = rootView;
    playerErrorView = rootView.findViewById(R.id.playerErrorView);
    headerBackground = rootView.findViewById(R.id.headerBackground);
    progressBarAnchor = new Controls(rootView);
    infoControls = new InfoControls(rootView);
    livePreview = new LivePreview(rootView);
    artworkFrameLayout = rootView.findViewById(R.id.artworkFrameLayout);
    skipTrackButton = rootView.findViewById(R.id.skipTrackButton);
    skipTrackIcon = rootView.findViewById(R.id.skipTrackIcon);
    trackInfoArea = rootView.findViewById(R.id.trackInfoArea);
    trackInfoContainer = rootView.findViewById(R.id.trackInfoContainer);
    trackTitleLabel = rootView.findViewById(R.id.trackTitleLabel);
    trackArtistLabel = rootView.findViewById(R.id.trackArtistLabel);
  }

  /**
   * Wraps a view that is already inflated; it inflates nothing and attaches nothing.
   */
  @NonNull
  public static FragmentPlayerExpandedBinding bind(@NonNull View rootView) {
    return new FragmentPlayerExpandedBinding(rootView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The progress bar and the playback controls under the artwork. */
  public static final class Controls {
    public final ComposeView wingedPlayButtonComposeView;
    public final ImageButton forwardButton;
    public final ImageButton backButton;
    public final ImageButton playPauseButton;
    public final View skipTrackRelativeLayout;
    public final ImageButton skipButton;
    public final ProgressBar progressBar;
    public final TextView elapsedText;
    public final TextView durationText;
    public final TextView onAirLabel;
    public final View sleepTimerRelativeLayout;
    public final TextView sleepTimerText;

    /**
     * These fields carry no nullness annotation, and findViewById gives null for any id the layout
     * lacks, so callers check a field before using it.
     */
    Controls(View root) {
      wingedPlayButtonComposeView = root.findViewById(R.id.wingedPlayButtonComposeView);
      forwardButton = root.findViewById(R.id.forwardButton);
      backButton = root.findViewById(R.id.backButton);
      playPauseButton = root.findViewById(R.id.playPauseButton);
      skipTrackRelativeLayout = root.findViewById(R.id.skipTrackRelativeLayout);
      skipButton = root.findViewById(R.id.skipButton);
      progressBar = root.findViewById(R.id.progressBar);
      elapsedText = root.findViewById(R.id.elapsedText);
      durationText = root.findViewById(R.id.durationText);
      onAirLabel = root.findViewById(R.id.onAirLabel);
      sleepTimerRelativeLayout = root.findViewById(R.id.sleepTimerRelativeLayout);
      sleepTimerText = root.findViewById(R.id.sleepTimerText);
    }
  }

  /** The row above the artwork: content badge and names, follow toggle, cast and collapse. */
  public static final class InfoControls {
    public final ImageView badge;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final View row;
    public final ImageView icon;
    public final ToggleButton followButton;
    public final View infoControlsSeparator;
    public final View collapsePlayerButtonRelativeLayout;
    public final MediaRouteButton mediaRouteButton;

    /**
     * Uses the same lookup as Controls: it searches from root across the whole tree, and a field
     * is null for an id that is not found.
     */
    InfoControls(View root) {
      badge = root.findViewById(R.id.badge);
      titleText = root.findViewById(R.id.titleText);
      subtitleText = root.findViewById(R.id.subtitleText);
      divider = root.findViewById(R.id.divider);
      row = root.findViewById(R.id.row);
      icon = root.findViewById(R.id.icon);
      followButton = root.findViewById(R.id.followButton);
      infoControlsSeparator = root.findViewById(R.id.infoControlsSeparator);
      collapsePlayerButtonRelativeLayout = root.findViewById(R.id.collapsePlayerButtonRelativeLayout);
      mediaRouteButton = root.findViewById(R.id.mediaRouteButton);
    }
  }

  /** The special offer cell; a tap opens the premium plans. */
  public static final class LivePreview {
    public final View playLivePreviewButton;
    public final TextView second;

    /**
     * Holds only two views, with the same whole-tree lookup and the same null for a missing id as
     * the other holders.
     */
    LivePreview(View root) {
      playLivePreviewButton = root.findViewById(R.id.playLivePreviewButton);
      second = root.findViewById(R.id.second);
    }
  }
}
