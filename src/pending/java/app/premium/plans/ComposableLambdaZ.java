/*
 * Replays one of two composables from loosely typed fields. Kind 0 calls
 * PremiumPlansScreen.showPlanContainer with a Modifier, a flag, a String and a ComposableLambda.
 * Kind 1 calls ConnectivityBarKt.OfflineModeContent with a flag, two Function0 and a Function1.
 * Each constructor sets kind to match the types it stores, so the casts in invoke succeed.
 */
package app.premium.plans;

import app.compose3.ConnectivityBarKt;

import internal.ComposableLambda;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.RecomposeScopeImplKt;

import app.player.session.Modifier;

public final class ComposableLambdaZ implements Function2 {
    public final int changedFlags;
    public final Object first;
    public final boolean flag;
    public final int kind;
    public final Object second;
    public final Function third;

    /**
     * Sets kind 0, so invoke casts first to Modifier, second to String and third to
     * ComposableLambda, the types accepted here.
     */
    public ComposableLambdaZ(Modifier first, boolean flag, String second, ComposableLambda third, int changedFlags) {
        this.kind = 0;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        // Any kind other than 0 takes the offline branch; only the second constructor sets such a
        // value, which is 1.
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Both branches pass changedFlags with its low bit set before updateChangedFlags.
                PremiumPlansScreen.showPlanContainer((Modifier) this.first, this.flag, (String) this.second, (ComposableLambda) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                ConnectivityBarKt.OfflineModeContent(this.flag, (Function0) this.first, (Function0) this.second, (Function1) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets kind 1; the two Function0 values are stored in the Object fields and cast back in the
     * default branch.
     */
    public ComposableLambdaZ(boolean flag, Function0 first, Function0 second, Function1 third, int changedFlags) {
        this.kind = 1;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
    }
}
