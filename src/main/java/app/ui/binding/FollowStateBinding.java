/*
 * Binds one of five layouts behind a single type. Each constructor records a mode from 0 to 4 and
 * places three of its views into primaryView, secondaryView and tertiaryView. getRoot uses the
 * mode to pick which of those fields is the layout root and casts it to that layout's container
 * type. What each slot means depends on the mode, so callers must know which constructor built the
 * instance.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obrezo.app.views.FollowButton;

public final class FollowStateBinding implements ViewBinding {
  public final int mode;

  @NonNull
  public final View primaryView;

  @NonNull
  public final View secondaryView;

  @NonNull
  public final View tertiaryView;

  /**
   * Mode 1: the LinearLayout root goes to primaryView, title becomes secondaryView and
   * followerCount becomes tertiaryView.
   */
  public FollowStateBinding(LinearLayout root, FollowButton followTextButton, TextView title,
      Button brandingLogo, TextView followerCount, LinearLayout scrollBox) {
    this.mode = 1;
    this.primaryView = root;
    this.secondaryView = title;
    this.tertiaryView = followerCount;
  }

  /**
   * Mode 0 fills the slots in a different order: tertiaryView takes followButton and secondaryView
   * takes followPanel.
   */
  public FollowStateBinding(RelativeLayout root, Button followButton, RelativeLayout followPanel) {
    this.mode = 0;
    this.primaryView = root;
    this.tertiaryView = followButton;
    this.secondaryView = followPanel;
  }

  /**
   * Mode 2 accepts any View as root, so getRoot returns it without a cast.
   */
  public FollowStateBinding(View root, ImageView previousButton, ImageView nextButton,
      TextView titleText, View handle, TextView artistText, TextView elapsedText,
      TextView remainingText, TextView statusText) {
    this.mode = 2;
    this.primaryView = root;
    this.secondaryView = previousButton;
    this.tertiaryView = handle;
  }

  /**
   * Mode 3 stores controls as primaryView and the frame as secondaryView, unlike the other modes.
   */
  public FollowStateBinding(FrameLayout root, RelativeLayout controls, TextView listenStatus) {
    this.mode = 3;
    this.secondaryView = root;
    this.primaryView = controls;
    this.tertiaryView = listenStatus;
  }

  /**
   * Mode 4 has no case in getRoot. The default branch returns primaryView as a RelativeLayout,
   * which is the type this constructor stores there.
   */
  public FollowStateBinding(RelativeLayout root, View alertIcon, View addButton, WebView webView) {
    this.mode = 4;
    this.primaryView = root;
    this.secondaryView = alertIcon;
    this.tertiaryView = addButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    switch (mode) {
      case 0:
        return (RelativeLayout) primaryView;
      case 1:
        return (LinearLayout) primaryView;
      case 2:
        return primaryView;
      case 3:
        // In this layout the frame passed first is the root.
        return (FrameLayout) secondaryView;
      default:
        return (RelativeLayout) primaryView;
    }
  }
}
