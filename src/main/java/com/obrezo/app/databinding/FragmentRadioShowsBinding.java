/*
 * Holds the scheduled-shows views passed to its public constructor: a DatePagerView, the empty and
 * loading RelativeLayouts with the empty text, and the RecyclerView named for upcoming shows, all
 * under a RelativeLayout root. It performs no lookup, so whoever builds it must have found each
 * view first.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrezo.app.views.DatePagerView;

/**
 * View binding of the scheduled shows list: the root and the views its code uses.
 */
public final class FragmentRadioShowsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DatePagerView datePagerView;

  @NonNull
  public final RelativeLayout emptyRelativeLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final RelativeLayout loadingRelativeLayout;

  @NonNull
  public final RecyclerView upcomingShowsListView;

  /**
   * Each argument lands in the field of the same name, in parameter order, with no null check.
   */
  public FragmentRadioShowsBinding(@NonNull RelativeLayout rootView, @NonNull DatePagerView datePagerView, @NonNull RelativeLayout emptyRelativeLayout, @NonNull TextView emptyTextView, @NonNull RelativeLayout loadingRelativeLayout, @NonNull RecyclerView upcomingShowsListView) {
    this.rootView = rootView;
    this.datePagerView = datePagerView;
    this.emptyRelativeLayout = emptyRelativeLayout;
    this.emptyTextView = emptyTextView;
    this.loadingRelativeLayout = loadingRelativeLayout;
    this.upcomingShowsListView = upcomingShowsListView;
  }

  /**
   * Narrows ViewBinding's return type to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
