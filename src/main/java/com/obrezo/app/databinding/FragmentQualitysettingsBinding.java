/*
 * Stores only the views passed to the public constructor: a LinearLayout root, a RelativeLayout
 * named for progress, and the RecyclerView named for the quality settings list.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the audio quality settings screen: the root and the views its code uses.
 */
public final class FragmentQualitysettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RecyclerView qualitySettingsListView;

  /**
   * Arguments keep their order as fields; none is null-checked, so callers must supply every view.
   */
  public FragmentQualitysettingsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout progressLayout, @NonNull RecyclerView qualitySettingsListView) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.qualitySettingsListView = qualitySettingsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
