package com.obrezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of the show details screen: the one list that holds the show header and its episodes.
 */
public final class FragmentRadioShowDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private FragmentRadioShowDetailsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioShowDetailsBinding bind(@NonNull View view) {
    return new FragmentRadioShowDetailsBinding((FrameLayout) view, view.findViewById(R.id.recycler));
  }
}
