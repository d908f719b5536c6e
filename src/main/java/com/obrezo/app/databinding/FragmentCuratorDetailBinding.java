/*
 * Binds the curator detail screen from an inflated view; the root must be a FrameLayout, and
 * either of the two lists may be absent.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the curator detail screen: its list, linear (curatorRecyclerView) or a grid (nestedScrollView). */
public final class FragmentCuratorDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null whenever the inflated layout has no view with this id, so code must check before use; the
   * same holds for nestedScrollView.
   */
  @Nullable
  public final RecyclerView curatorRecyclerView;

  @Nullable
  public final RecyclerView nestedScrollView;

  private FragmentCuratorDetailBinding(@NonNull FrameLayout rootView,
      @Nullable RecyclerView curatorRecyclerView, @Nullable RecyclerView nestedScrollView) {
    this.rootView = rootView;
    this.curatorRecyclerView = curatorRecyclerView;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById returns null rather than throwing when an id is missing, which is what lets one
   * bind serve a layout that carries only one of the two lists.
   */
  @NonNull
  public static FragmentCuratorDetailBinding bind(@NonNull View rootView) {
    return new FragmentCuratorDetailBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.curatorRecyclerView), rootView.findViewById(R.id.nestedScrollView));
  }
}
