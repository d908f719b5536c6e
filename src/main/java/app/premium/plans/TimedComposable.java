/*
 * Stores the five arguments of PremiumPlansScreen.showOfferBanner plus a changed-bit mask, and
 * replays that call each time the runtime invokes it with a Composer. The Integer argument is only
 * unboxed, so a null there throws NullPointerException.
 */
package app.premium.plans;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.joda.time.Duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimedComposable implements Function2 {
    public final int flags;
    public final Duration minimumDuration;
    public final Integer originalDays;
    public final boolean showFooter;
    public final boolean showHeader;
    public final boolean showRestoreLink;

    /**
     * originalDays is a boxed Integer, so it can be null; it is passed through as is.
     */
    public TimedComposable(boolean showHeader, Integer originalDays, Duration minimumDuration, boolean showFooter, boolean showRestoreLink, int flags) {
        this.showHeader = showHeader;
        this.originalDays = originalDays;
        this.minimumDuration = minimumDuration;
        this.showFooter = showFooter;
        this.showRestoreLink = showRestoreLink;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // flags | 1 sets the low bit before updateChangedFlags; for example, 6 becomes 7.
        PremiumPlansScreen.showOfferBanner(this.showHeader, this.originalDays, this.minimumDuration, this.showFooter, this.showRestoreLink, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
