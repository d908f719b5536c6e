/*
 * Replays one of three composables from a stored flag, callback and int. Kind 0 shows
 * AppDelegateBase.showAnnouncementDialog, kind 1 shows ConnectivityBarKt.NoInternetContent, and
 * any other kind shows OfflineSyncComponents.SyncSwitch. The callback is stored as a general
 * Function and cast in each branch, so it must match what its branch expects.
 */
package app.premium.plans;

import na.AppDelegateBase;
import app.compose3.ConnectivityBarKt;
import app.offline.sync.OfflineSyncComponents;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.RecomposeScopeImplKt;

public final class ComposableLambdaWrapper implements Function2 {
    public final Function callback;
    public final boolean flag;
    public final int kind;
    public final int value;

    /**
     * Always builds kind 0, so value is the dialog's data argument and the callback must be a
     * Function0.
     */
    public ComposableLambdaWrapper(int value, boolean flag, Function0 callback, int mask) {
        this.kind = 0;
        this.value = value;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                // Here value is data and the changed bits are fixed at 1; in the other two
                // branches value is the changed mask, with its low bit set.
                AppDelegateBase.showAnnouncementDialog(this.value, this.flag, (Function0) this.callback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                ConnectivityBarKt.NoInternetContent(this.flag, (Function0) this.callback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // This branch casts the callback to Function1, so an object built with kind 2 or
                // more needs a Function1, or the cast throws ClassCastException.
                OfflineSyncComponents.SyncSwitch(this.flag, (Function1) this.callback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * kind chooses the branch; for kinds 1 and up, value becomes the changed mask.
     */
    public ComposableLambdaWrapper(boolean flag, Function callback, int value, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.callback = callback;
        this.value = value;
    }
}
