/*
 * Describes a navigation action from premium processing to the channels navigator. It has no
 * fields, so all instances are equal and hash to Boolean.hashCode(true), which is 1231.
 * getArguments always gives a null filterKey and sets isPostPurchaseOpening to true.
 */
package app.premium.plans;

import android.os.Bundle;

import com.obrezo.jr.R;

import androidx.navigation.NavDirections;

public final class ActionPremiumProcessingToChannelsNavigator implements NavDirections {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionPremiumProcessingToChannelsNavigator)) {
            return false;
        }
        return true;
    }

    @Override
    public final int getActionId() {
        return R.id.action_premiumProcessingFragment_to_channelsNavigatorFragment;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "ActionPremiumProcessingFragmentToChannelsNavigatorFragment(filterKey=null, isPostPurchaseOpening=true)";
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Storing null still puts the key in the Bundle, so the destination finds filterKey
        // present, with a null value.
        bundle.putString("filterKey", null);
        bundle.putBoolean("isPostPurchaseOpening", true);
        return bundle;
    }
}
