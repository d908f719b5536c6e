/*
 * Replays a composable that takes one int. Kind 0 calls AppDelegateBase.showGiftMessage, 1
 * SearchScreenKt.OverviewSection and 2 OfflineComposablesKt.PercentText, each with the changed
 * bits fixed at 1. Any other kind, set by the one-argument constructor, acts as a composable body
 * itself: it reads the runtime's changed bits and either shows value as a string resource in
 * BodyLargeText or skips its group.
 */
package app.premium.plans;

import na.AppDelegateBase;
import app.detail2.OfflineComposablesKt;
import app.player.ui.SearchScreenKt;
import app.ui.components.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScopeImplKt;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final int value;

    public ContentLambda(int value, int mask, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                num.intValue();
                AppDelegateBase.showGiftMessage(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                SearchScreenKt.OverviewSection(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                num.intValue();
                OfflineComposablesKt.PercentText(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default: {
                int changed = num.intValue();
                // Only the two low bits are tested, and the value 2 counts as no change; for
                // example, changed 2 gives false, while 0 and 3 give true.
                boolean parametersChanged = (changed & 3) != 2;
                // Bit 0 goes to shouldExecute separately; it is the bit the other replay classes
                // set with value | 1.
                int forceFlag = changed & 1;
                // This branch needs the ComposerImpl implementation; any other Composer throws
                // ClassCastException.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(forceFlag, parametersChanged)) {
                    // value is looked up as a string resource through this composer; the 0, 0L and
                    // 0 after it are fixed arguments.
                    ComponentsKt.BodyLargeText(StringResources.stringResource(composerImpl, this.value), 0, 0L, composerImpl, 0);
                } else {
                    // When shouldExecute returns false, nothing is emitted and skipToGroupEnd
                    // keeps what was composed before.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets kind 3, the only kind that renders on its own instead of delegating.
     */
    public ContentLambda(int value) {
        this.kind = 3;
        this.value = value;
    }
}
