/*
 * Stores the state and three callbacks of the premium plans screen and replays them. Kind 0 draws
 * the full screen through showPremiumScreen, and any other kind draws only showPlansScreenBody.
 * Both get the countdown switch, the trial plan list, the Duration, the select handler and the
 * dismiss and confirm handlers in the same order.
 */
package app.premium.plans;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.joda.time.Duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableLambdaY implements Function2 {
    public final Duration duration;
    public final int kind;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final boolean showCountdown;
    public final List trialPlans;

    public ComposableLambdaY(boolean showCountdown, List trialPlans, Duration duration, Function1 onSelect, Function0 onDismiss, Function0 onConfirm, int mask, int kind) {
        this.kind = kind;
        this.showCountdown = showCountdown;
        // The list is stored as given, so later changes to it are visible on the next invoke.
        this.trialPlans = trialPlans;
        this.duration = duration;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // A kind of 0 gives the full screen; any other value, such as 1, gives only the body.
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                // No changed bits are stored here: both branches pass updateChangedFlags(1), and
                // the runtime's Integer plays no part beyond being unboxed.
                PremiumPlansScreen.showPremiumScreen(this.showCountdown, this.trialPlans, this.duration, this.onSelect, this.onDismiss, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                PremiumPlansScreen.showPlansScreenBody(this.showCountdown, this.trialPlans, this.duration, this.onSelect, this.onDismiss, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
