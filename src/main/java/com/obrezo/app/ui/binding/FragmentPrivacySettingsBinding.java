/*
 * Holds a relative-layout root, an explanation label and two switch-and-progress-bar pairs, one
 * for newsletters and one for offers. All come through the public constructor; nothing here
 * inflates or looks up views.
 */
package com.obrezo.app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the privacy settings screen: the root and the views its code uses.
 */
public final class FragmentPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dataWeCollectExplanationLabel;

  /**
   * Sits beside newslettersSwitch as a separate view, so showing one and hiding the other is left
   * to the code that uses this binding.
   */
  @NonNull
  public final ProgressBar newslettersProgressBar;

  @NonNull
  public final SwitchCompat newslettersSwitch;

  @NonNull
  public final ProgressBar offersAndPromotionsProgressBar;

  @NonNull
  public final SwitchCompat offersAndPromotionsSwitch;

  public FragmentPrivacySettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView dataWeCollectExplanationLabel, @NonNull ProgressBar newslettersProgressBar, @NonNull SwitchCompat newslettersSwitch, @NonNull ProgressBar offersAndPromotionsProgressBar, @NonNull SwitchCompat offersAndPromotionsSwitch) {
    this.rootView = rootView;
    this.dataWeCollectExplanationLabel = dataWeCollectExplanationLabel;
    this.newslettersProgressBar = newslettersProgressBar;
    this.newslettersSwitch = newslettersSwitch;
    this.offersAndPromotionsProgressBar = offersAndPromotionsProgressBar;
    this.offersAndPromotionsSwitch = offersAndPromotionsSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
