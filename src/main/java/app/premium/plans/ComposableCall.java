/*
 * Stores the arguments for one call to PremiumPlansScreen.showPremiumBadge so the Compose runtime
 * can run it again. invoke takes the Composer and a boxed Integer, unboxes and drops the Integer,
 * and replays the stored flag, modifier and masks. A null Integer throws NullPointerException
 * first.
 */
package app.premium.plans;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

public final class ComposableCall implements Function2 {
    public final Modifier duration;
    public final boolean isEnabled;
    public final int value;
    public final int defaults;

    public ComposableCall(boolean isEnabled, Modifier duration, int value, int defaults) {
        this.isEnabled = isEnabled;
        this.duration = duration;
        this.value = value;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // value | 1 sets the lowest changed bit, the one ContentLambda reads as its force flag;
        // defaults passes through unchanged.
        PremiumPlansScreen.showPremiumBadge(this.isEnabled, this.duration, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.value | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
