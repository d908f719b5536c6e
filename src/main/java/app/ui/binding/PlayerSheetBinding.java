/*
 * Binds a sheet layout rooted at a FrameLayout. It holds two lists, an input, a scroll container,
 * left and right columns, a banner row, a switch, two labels and an icon. It also holds three
 * nested bindings: one for the header, one for a section whose root type varies, and one for a
 * Compose card. The constructor stores all fifteen references, and getRoot returns frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class PlayerSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout frame;

  /**
   * A LinearModeBinding, whose getRoot returns its LinearLayout whatever its mode is.
   */
  @NonNull
  public final LinearModeBinding header;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout list2;

  @NonNull
  public final ScrollView scroll;

  /**
   * RootSwitchBinding casts its root according to its own mode. Its getRoot therefore throws
   * ClassCastException if that mode and the root's real type disagree.
   */
  @NonNull
  public final RootSwitchBinding switchBinding;

  /**
   * Gives access to the nested ConstraintLayout and its title, divider and ComposeView.
   */
  @NonNull
  public final ConstraintComposeBinding cardBinding;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final RelativeLayout bannerRow;

  @NonNull
  public final SwitchCompat sheetSwitch;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label2;

  public PlayerSheetBinding(@NonNull FrameLayout frame, @NonNull LinearModeBinding header,
      @NonNull LinearLayout list, @NonNull EditText input, @NonNull LinearLayout list2,
      @NonNull ScrollView scroll, @NonNull RootSwitchBinding switchBinding,
      @NonNull ConstraintComposeBinding cardBinding, @NonNull LinearLayout leftColumn,
      @NonNull LinearLayout rightColumn, @NonNull RelativeLayout bannerRow,
      @NonNull SwitchCompat sheetSwitch, @NonNull TextView label, @NonNull ImageView icon,
      @NonNull TextView label2) {
    this.frame = frame;
    this.header = header;
    this.list = list;
    this.input = input;
    this.list2 = list2;
    this.scroll = scroll;
    this.switchBinding = switchBinding;
    this.cardBinding = cardBinding;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.bannerRow = bannerRow;
    this.sheetSwitch = sheetSwitch;
    this.label = label;
    this.icon = icon;
    this.label2 = label2;
  }

  /**
   * Returns frame, not scroll or any nested binding's root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return frame;
  }
}
