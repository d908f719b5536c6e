/*
 * Replays one of two PremiumPlansScreen composables with the arguments captured at construction.
 * Kind 0 calls showTrialPlansContent and any other kind calls showStandardPlansContent, both with
 * the same flag, day count, minimum Duration and footer switch. The Integer argument is only
 * unboxed, so a null there throws NullPointerException before anything is drawn.
 */
package app.premium.plans;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.joda.time.Duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableDurationLambda implements Function2 {
    public final Integer duration;
    public final boolean flag;
    public final int kind;
    public final Duration minimumDuration;
    public final boolean showFooter;
    public final int value;

    /**
     * kind comes last in the argument list and only selects the branch; it never reaches the
     * composable.
     */
    public ComposableDurationLambda(boolean flag, Integer duration, Duration minimumDuration, boolean showFooter, int value, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.duration = duration;
        this.minimumDuration = minimumDuration;
        this.showFooter = showFooter;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // Only 0 picks the trial layout; for example, kind 1 and kind 7 both reach
        // showStandardPlansContent.
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Both branches pass value with its lowest bit set before updateChangedFlags; for
                // example, 4 becomes 5.
                PremiumPlansScreen.showTrialPlansContent(this.flag, this.duration, this.minimumDuration, this.showFooter, composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                PremiumPlansScreen.showStandardPlansContent(this.flag, this.duration, this.minimumDuration, this.showFooter, composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                return Unit.INSTANCE;
        }
    }
}
