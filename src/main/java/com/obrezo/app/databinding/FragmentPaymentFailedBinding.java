package com.obrezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of the payment-failed screen: its root, which shows the failure while the purchase is tried again. */
public final class FragmentPaymentFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentPaymentFailedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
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
