/*
 * Binds a LinearLayout row made of four nested LinearModeBinding rows, title and subtitle text,
 * two progress bars, an icon, value and caption text and a footer. The constructor stores the
 * fifteen references in argument order, and getRoot returns the outer LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ProgressRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Each nested row's getRoot returns its own LinearLayout, whatever mode that row was built with.
   */
  @NonNull
  public final LinearModeBinding firstRow;

  @NonNull
  public final LinearModeBinding secondRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearModeBinding thirdRow;

  @NonNull
  public final LinearModeBinding fourthRow;

  @NonNull
  public final View divider;

  /**
   * An AppCompatTextView, which is a TextView subclass, so every TextView method applies here as
   * well.
   */
  @NonNull
  public final AppCompatTextView actionText;

  /**
   * firstProgress and secondProgress are adjacent arguments of the same type. Swapping them at the
   * call site still compiles, but binds the bars the other way round.
   */
  @NonNull
  public final ProgressBar firstProgress;

  @NonNull
  public final ProgressBar secondProgress;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  /**
   * A second LinearLayout, separate from root. getRoot returns root, not footer.
   */
  @NonNull
  public final LinearLayout footer;

  public ProgressRowBinding(@NonNull LinearLayout root, @NonNull LinearModeBinding firstRow,
      @NonNull LinearModeBinding secondRow, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearModeBinding thirdRow,
      @NonNull LinearModeBinding fourthRow, @NonNull View divider,
      @NonNull AppCompatTextView actionText, @NonNull ProgressBar firstProgress,
      @NonNull ProgressBar secondProgress, @NonNull ImageView iconView,
      @NonNull TextView valueText, @NonNull TextView captionText, @NonNull LinearLayout footer) {
    this.root = root;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.divider = divider;
    this.actionText = actionText;
    this.firstProgress = firstProgress;
    this.secondProgress = secondProgress;
    this.iconView = iconView;
    this.valueText = valueText;
    this.captionText = captionText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
