/*
 * Replays ComponentsKt.VoteButton with a stored VoteType, enabled flag and change callback when
 * Compose reruns the restart scope holding this lambda.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import dralelix.VoteType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecomposeToggleLambda implements Function2 {
    public final VoteType state;
    public final boolean enabled;
    public final Function1 onChange;
    public final int classId;

    /**
     * The fourth int argument is not kept; only classId is stored alongside the vote state.
     */
    public RecomposeToggleLambda(VoteType state, boolean enabled, Function1 onChange, int ignored, int classId) {
        this.classId = classId;
        this.state = state;
        this.enabled = enabled;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Every branch, whatever classId is, makes the same VoteButton call with
        // updateChangedFlags(7). The flags never depend on the caller's values, and the Integer
        // argument is only cast.
        switch (this.classId) {
            case 0:
                ComponentsKt.VoteButton(this.state, this.enabled, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            case 1:
                ComponentsKt.VoteButton(this.state, this.enabled, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            default:
                ComponentsKt.VoteButton(this.state, this.enabled, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
        }
        return Unit.INSTANCE;
    }
}
