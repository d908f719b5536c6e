/*
 * Holds a quality option row's root layout and its radio button, both passed in already found
 * through the public constructor. Callers read the button as a field and the root through getRoot.
 */
package app.ui.binding;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of a quality option row: the root and its radio button.
 */
public final class QualitysettingCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton qualitySettingRadioButton;

  public QualitysettingCellBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton qualitySettingRadioButton) {
    this.rootView = rootView;
    this.qualitySettingRadioButton = qualitySettingRadioButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
