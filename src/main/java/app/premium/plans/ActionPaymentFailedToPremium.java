/*
 * Describes a navigation action from the payment-failed screen to the premium screen. It holds no
 * state, so every instance equals every other and all share the hash Boolean.hashCode(false),
 * which is 1237. getArguments always supplies a null productSku and startPromotedPurchase set to
 * false.
 */
package app.premium.plans;

import android.os.Bundle;

import com.obrezo.jr.R;

import androidx.navigation.NavDirections;

public final class ActionPaymentFailedToPremium implements NavDirections {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionPaymentFailedToPremium)) {
            return false;
        }
        return true;
    }

    @Override
    public final int getActionId() {
        return R.id.action_paymentFailedFragment_to_premiumFragment;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "ActionPaymentFailedFragmentToPremiumFragment(productSku=null, startPromotedPurchase=false)";
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so a caller that changes one cannot affect later
        // navigations.
        Bundle bundle = new Bundle();
        bundle.putString("productSku", null);
        bundle.putBoolean("startPromotedPurchase", false);
        return bundle;
    }
}
