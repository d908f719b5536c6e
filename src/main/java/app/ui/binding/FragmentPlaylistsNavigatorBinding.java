/*
 * Holds the playlists navigator's root frame with its view pager and progress bar, all handed in
 * already found through the public constructor. Callers read the two views as fields and the root
 * through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding of the playlists navigator: the root and the views its code uses.
 */
public final class FragmentPlaylistsNavigatorBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 playlistsViewpager;

  @NonNull
  public final ProgressBar progress;

  public FragmentPlaylistsNavigatorBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 playlistsViewpager, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.playlistsViewpager = playlistsViewpager;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
