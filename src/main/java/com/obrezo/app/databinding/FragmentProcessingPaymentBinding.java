/*
 * Stores two views handed in by the caller, both already found; this class neither inflates nor
 * searches.
 */
package com.obrezo.app.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the payment processing screen: the root and its progress bar.
 */
public final class FragmentProcessingPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar processingProgressBar;

  public FragmentProcessingPaymentBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar processingProgressBar) {
    this.rootView = rootView;
    this.processingProgressBar = processingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
