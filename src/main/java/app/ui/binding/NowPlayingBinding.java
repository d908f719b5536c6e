package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The now-playing controls included in the artwork player layout.
 */
public final class NowPlayingBinding implements ViewBinding {
  @NonNull
  public final View root;

  public NowPlayingBinding(@NonNull View root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
