/*
 * Wraps an already inflated constraint layout and three of its views, all passed in by the caller.
 * The subscribe button is a ComposeView, so what it shows comes from whatever composable the
 * caller sets on it, not from this binding.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the my-plan section: its status label, divider and subscribe button host.
 */
public final class MyPlanSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fullAccessStatusLabel;

  @NonNull
  public final View sectionDivider;

  /**
   * Shows nothing until a caller sets composable content on it.
   */
  @NonNull
  public final ComposeView subscribeButtonComposeView;

  public MyPlanSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fullAccessStatusLabel,
      @NonNull View sectionDivider, @NonNull ComposeView subscribeButtonComposeView) {
    this.rootView = rootView;
    this.fullAccessStatusLabel = fullAccessStatusLabel;
    this.sectionDivider = sectionDivider;
    this.subscribeButtonComposeView = subscribeButtonComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
