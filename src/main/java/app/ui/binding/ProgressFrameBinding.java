/*
 * Binds a FrameLayout that holds a ProgressBar, and returns the frame as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout frame;

  /**
   * The indicator itself. Show or hide it through this field, because getRoot returns only the
   * frame.
   */
  @NonNull
  public final ProgressBar progress;

  public ProgressFrameBinding(@NonNull FrameLayout frame, @NonNull ProgressBar progress) {
    this.frame = frame;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return frame;
  }
}
