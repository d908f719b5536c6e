package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of the premium screen: the root and the back button.
 */
public final class FragmentPremiumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backImageView;

  private FragmentPremiumBinding(@NonNull FrameLayout rootView, @NonNull ImageView backImageView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    return new FragmentPremiumBinding((FrameLayout) rootView, rootView.findViewById(R.id.backImageView));
  }
}
