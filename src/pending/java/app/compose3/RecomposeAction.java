/*
 * Recomposition callback that redraws ConnectivityBar with the arguments captured when it was
 * built. invoke treats its first argument as the Composer and ignores the second. Both kind
 * branches make the identical call, so kind selects a branch but does not change the output.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.connectivity2.ConnectivityMode;
import app.ui.insets.InsetSizes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecomposeAction implements Function2 {
    public final int kind;
    public final ConnectivityMode owner;
    public final boolean force;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function1 onAction;
    public final InsetSizes theme;
    public final int flags;

    /**
     * Stores the bar's mode, force flag, four callbacks, insets and the caller's flags so a later
     * recompose can replay exactly the same call.
     */
    public RecomposeAction(ConnectivityMode owner, boolean force, Function0 onDismiss, Function0 onConfirm, Function0 onCancel, Function1 onAction, InsetSizes theme, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.force = force;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onAction = onAction;
        this.theme = theme;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every kind other than 0 falls to the default branch.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ConnectivityMode connectivityMode = this.owner;
                // ORing 1 sets the lowest bit of the stored flags before updateChangedFlags adapts
                // them for the re-run call; for example, flags 4 becomes 5 and flags 5 stays 5.
                ConnectivityBarKt.ConnectivityBar(connectivityMode, this.force, this.onDismiss, this.onConfirm, this.onCancel, this.onAction, this.theme, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ConnectivityMode uiResult = this.owner;
                ConnectivityBarKt.ConnectivityBar(uiResult, this.force, this.onDismiss, this.onConfirm, this.onCancel, this.onAction, this.theme, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
