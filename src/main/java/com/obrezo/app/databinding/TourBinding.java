/*
 * Binds the tour's existing view tree. The root is cast to LinearLayout, and the five views are
 * fetched through SignupMethodsBinding.find, so a missing id throws with its resource name and
 * binding stops at the first gap.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.obrezo.jr.R;

/** View binding of the tour: its pager, the page dots, the two buttons and the legal text. */
public final class TourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final Button logInButton;

  @NonNull
  public final TextView termsText;

  private TourBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
      @NonNull LinearLayout viewPagerCountDots, @NonNull Button createAccountButton,
      @NonNull Button logInButton, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.pager = pager;
    this.viewPagerCountDots = viewPagerCountDots;
    this.createAccountButton = createAccountButton;
    this.logInButton = logInButton;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourBinding bind(@NonNull View rootView) {
    // The root cast is the first argument and fails before any lookup. Each find result is then
    // cast to its parameter type by inference: pager must be a ViewPager2 and both buttons
    // Buttons, or a ClassCastException follows.
    return new TourBinding((LinearLayout) rootView,
        SignupMethodsBinding.find(rootView, R.id.pager),
        SignupMethodsBinding.find(rootView, R.id.viewPagerCountDots),
        SignupMethodsBinding.find(rootView, R.id.createAccountButton),
        SignupMethodsBinding.find(rootView, R.id.logInButton),
        SignupMethodsBinding.find(rootView, R.id.termsText));
  }
}
