package com.obrezo.jr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of the player's frame (fragment_player): the frame that holds the player's views. */
public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPlayerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    return new FragmentPlayerBinding((FrameLayout) rootView);
  }
}
