/*
 * Binds a RelativeLayout form with an icon, an inner RelativeLayout row and three EditText inputs,
 * each of them preceded in the constructor by a TextView. getRoot returns the outer
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EditFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * The inputs come in constructor order: firstInput, then secondInput, then thirdInput. Their
   * text has to be read through these fields, because getRoot returns only the outer layout.
   */
  @NonNull
  public final EditText firstInput;

  /**
   * A second RelativeLayout, separate from root. getRoot never returns it.
   */
  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final TextView caption;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final TextView hint;

  @NonNull
  public final EditText thirdInput;

  public EditFormBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull EditText firstInput, @NonNull RelativeLayout row,
      @NonNull TextView caption, @NonNull EditText secondInput, @NonNull TextView hint,
      @NonNull EditText thirdInput) {
    this.root = root;
    this.icon = icon;
    this.label = label;
    this.firstInput = firstInput;
    this.row = row;
    this.caption = caption;
    this.secondInput = secondInput;
    this.hint = hint;
    this.thirdInput = thirdInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
