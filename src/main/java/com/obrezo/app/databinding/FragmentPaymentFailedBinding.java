/*
 * Built only through bind, which casts the inflated view to LinearLayout; the private constructor
 * then finds both buttons under that root itself.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/** View binding of the payment-failed screen: its root and its retry and contact buttons. */
public final class FragmentPaymentFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  private FragmentPaymentFailedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.primaryButton = rootView.findViewById(R.id.primaryButton);
    this.secondaryButton = rootView.findViewById(R.id.secondaryButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentFailedBinding bind(@NonNull View rootView) {
    return new FragmentPaymentFailedBinding((LinearLayout) rootView);
  }
}
