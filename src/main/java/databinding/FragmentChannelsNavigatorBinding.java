/*
 * Holds the channels navigator's root FrameLayout with its ViewPager2 and ProgressBar, all handed
 * in already found, so nothing is looked up by id here; getRoot hands back the root it was given.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the channels navigator: the root, the tab pager and the progress bar.
 */
public final class FragmentChannelsNavigatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 channelsViewpager;

  @NonNull
  public final ProgressBar progress;

  /**
   * Stores the three views as given, with no check that the pager and bar sit under the root.
   */
  public FragmentChannelsNavigatorBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 channelsViewpager, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.channelsViewpager = channelsViewpager;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
