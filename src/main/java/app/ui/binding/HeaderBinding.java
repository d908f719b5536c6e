/*
 * Binds one of two header layouts behind the same nine view fields: a LinearLayout form (mode 0)
 * and a RelativeLayout form (mode 1). The fields are declared as common supertypes such as
 * ViewGroup and View so that both layouts fit. getRoot casts root back to the matching type
 * according to mode.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding implements ViewBinding {
  public final ViewGroup root;
  public final ImageView icon;
  public final TextView titleText;
  public final TextView subtitleText;
  public final View row;
  public final TextView toggle;
  public final View divider;
  public final ImageView badge;
  public final View castButton;
  public final int mode;

  /**
   * Mode 0: row is a TextView and castButton is a plain View here. Code reading these fields must
   * not assume the mode 1 types.
   */
  public HeaderBinding(LinearLayout root, ImageView icon, TextView titleText, TextView subtitleText,
      TextView row, TextView toggle, View divider, ImageView badge, View castButton) {
    this.mode = 0;
    this.root = root;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.row = row;
    this.toggle = toggle;
    this.divider = divider;
    this.badge = badge;
    this.castButton = castButton;
  }

  /**
   * Mode 1: toggle is an AppCompatToggleButton, divider is a ConstraintLayout and castButton is a
   * MediaRouteButton, all stored under wider types.
   */
  public HeaderBinding(RelativeLayout root, ImageView icon, RelativeLayout row,
      AppCompatToggleButton toggle, ConstraintLayout divider, TextView titleText,
      MediaRouteButton castButton, TextView subtitleText, ImageView badge) {
    this.mode = 1;
    this.root = root;
    this.icon = icon;
    this.row = row;
    this.toggle = toggle;
    this.divider = divider;
    this.titleText = titleText;
    this.castButton = castButton;
    this.subtitleText = subtitleText;
    this.badge = badge;
  }

  @Override
  public View getRoot() {
    // Any mode other than 0 takes the RelativeLayout cast, which matches what the mode 1
    // constructor stores.
    switch (mode) {
      case 0:
        return (LinearLayout) root;
      default:
        return (RelativeLayout) root;
    }
  }
}
