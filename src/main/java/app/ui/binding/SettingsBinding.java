package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.ui.settings.SettingsBindingFunction;

/**
 * Settings screen binding with a RelativeLayout root and numbered rows. The eighth, tenth and
 * twelfth entries are LinearLayout containers rather than RelativeLayout rows, and one row is a
 * ConstraintLayout. The rows carry switches, progress bars, titles and buttons.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final SwitchCompat firstSwitch;

  @NonNull
  public final ProgressBar firstProgress;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final SwitchCompat thirdSwitch;

  @NonNull
  public final RelativeLayout fourthRow;

  @NonNull
  public final ProgressBar fourthProgress;

  @NonNull
  public final TextView fourthTitle;

  @NonNull
  public final RelativeLayout fifthRow;

  @NonNull
  public final SwitchCompat fifthSwitch;

  @NonNull
  public final LinearLayout fifthContainer;

  /**
   * The only ComposeView on this screen; in the constructor it comes right after fifthContainer.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RelativeLayout sixthRow;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final RelativeLayout seventhRow;

  @NonNull
  public final TextView seventhTitle;

  @NonNull
  public final LinearLayout eighthContainer;

  @NonNull
  public final RelativeLayout ninthRow;

  @NonNull
  public final ProgressBar ninthProgress;

  @NonNull
  public final LinearLayout tenthContainer;

  @NonNull
  public final RelativeLayout eleventhRow;

  @NonNull
  public final LinearLayout twelfthContainer;

  @NonNull
  public final RelativeLayout thirteenthRow;

  @NonNull
  public final RelativeLayout fourteenthRow;

  @NonNull
  public final RelativeLayout fifteenthRow;

  @NonNull
  public final Button fifteenthButton;

  @NonNull
  public final RelativeLayout sixteenthRow;

  @NonNull
  public final RelativeLayout seventeenthRow;

  /**
   * The single row backed by a ConstraintLayout; constraintTitle and constraintProgress follow it
   * in argument order.
   */
  @NonNull
  public final ConstraintLayout constraintRow;

  @NonNull
  public final TextView constraintTitle;

  @NonNull
  public final ProgressBar constraintProgress;

  @NonNull
  public final RelativeLayout eighteenthRow;

  @NonNull
  public final TextView eighteenthTitle;

  @NonNull
  public final View divider;

  /**
   * Arguments are positional and many share a type (RelativeLayout, SwitchCompat, ProgressBar,
   * TextView, LinearLayout). Swapping two of the same type still compiles but binds the wrong
   * view, so callers must follow this exact order.
   */
  public SettingsBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout firstRow,
      @NonNull SwitchCompat firstSwitch, @NonNull ProgressBar firstProgress,
      @NonNull RelativeLayout secondRow, @NonNull TextView secondTitle,
      @NonNull RelativeLayout thirdRow, @NonNull SwitchCompat thirdSwitch,
      @NonNull RelativeLayout fourthRow, @NonNull ProgressBar fourthProgress,
      @NonNull TextView fourthTitle, @NonNull RelativeLayout fifthRow,
      @NonNull SwitchCompat fifthSwitch, @NonNull LinearLayout fifthContainer,
      @NonNull ComposeView composeView, @NonNull RelativeLayout sixthRow,
      @NonNull Button sixthButton, @NonNull RelativeLayout seventhRow,
      @NonNull TextView seventhTitle, @NonNull LinearLayout eighthContainer,
      @NonNull RelativeLayout ninthRow, @NonNull ProgressBar ninthProgress,
      @NonNull LinearLayout tenthContainer, @NonNull RelativeLayout eleventhRow,
      @NonNull LinearLayout twelfthContainer, @NonNull RelativeLayout thirteenthRow,
      @NonNull RelativeLayout fourteenthRow, @NonNull RelativeLayout fifteenthRow,
      @NonNull Button fifteenthButton, @NonNull RelativeLayout sixteenthRow,
      @NonNull RelativeLayout seventeenthRow, @NonNull ConstraintLayout constraintRow,
      @NonNull TextView constraintTitle, @NonNull ProgressBar constraintProgress,
      @NonNull RelativeLayout eighteenthRow, @NonNull TextView eighteenthTitle,
      @NonNull View divider) {
    this.root = root;
    this.firstRow = firstRow;
    this.firstSwitch = firstSwitch;
    this.firstProgress = firstProgress;
    this.secondRow = secondRow;
    this.secondTitle = secondTitle;
    this.thirdRow = thirdRow;
    this.thirdSwitch = thirdSwitch;
    this.fourthRow = fourthRow;
    this.fourthProgress = fourthProgress;
    this.fourthTitle = fourthTitle;
    this.fifthRow = fifthRow;
    this.fifthSwitch = fifthSwitch;
    this.fifthContainer = fifthContainer;
    this.composeView = composeView;
    this.sixthRow = sixthRow;
    this.sixthButton = sixthButton;
    this.seventhRow = seventhRow;
    this.seventhTitle = seventhTitle;
    this.eighthContainer = eighthContainer;
    this.ninthRow = ninthRow;
    this.ninthProgress = ninthProgress;
    this.tenthContainer = tenthContainer;
    this.eleventhRow = eleventhRow;
    this.twelfthContainer = twelfthContainer;
    this.thirteenthRow = thirteenthRow;
    this.fourteenthRow = fourteenthRow;
    this.fifteenthRow = fifteenthRow;
    this.fifteenthButton = fifteenthButton;
    this.sixteenthRow = sixteenthRow;
    this.seventeenthRow = seventeenthRow;
    this.constraintRow = constraintRow;
    this.constraintTitle = constraintTitle;
    this.constraintProgress = constraintProgress;
    this.eighteenthRow = eighteenthRow;
    this.eighteenthTitle = eighteenthTitle;
    this.divider = divider;
  }

  /**
   * Binds the settings screen's inflated layout; a missing view throws NullPointerException naming
   * its id.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    return (SettingsBinding) SettingsBindingFunction.binder.invoke(rootView);
  }

  /**
   * Always returns root, never one of the rows or containers.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
