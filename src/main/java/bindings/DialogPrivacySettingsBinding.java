package bindings;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the data-preferences dialog: the root and the views its code uses. The last
 * argument is the binding's kind, kept as its callers give it.
 */
public final class DialogPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToggleButton newslettersNoButton;

  @NonNull
  public final ToggleButton newslettersYesButton;

  @NonNull
  public final ToggleButton offersAndPromotionsNoButton;

  @NonNull
  public final ToggleButton offersAndPromotionsYesButton;

  @NonNull
  public final Button saveButton;

  public DialogPrivacySettingsBinding(@NonNull ScrollView rootView, @NonNull ToggleButton newslettersNoButton, @NonNull ToggleButton newslettersYesButton, @NonNull ToggleButton offersAndPromotionsNoButton, @NonNull ToggleButton offersAndPromotionsYesButton, @NonNull Button saveButton, int kind) {
    this.rootView = rootView;
    this.newslettersNoButton = newslettersNoButton;
    this.newslettersYesButton = newslettersYesButton;
    this.offersAndPromotionsNoButton = offersAndPromotionsNoButton;
    this.offersAndPromotionsYesButton = offersAndPromotionsYesButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
