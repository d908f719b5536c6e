/*
 * One lambda class with two modes set by the constructor. classId 0 replays
 * ComponentsKt.ActionButton with a stored label and click action. classId 1 composes stored
 * content under a value built from an x2.m2_2. primary and secondary hold different types in each
 * mode, and invoke casts them by classId.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeCoverLambda implements Function2 {
    public final int classId;
    public final Modifier modifier;
    public final Object primary;
    public final Object secondary;
    public final boolean enabled;
    public final long color;

    /**
     * The trailing int is not stored; label goes to primary and onClick to secondary.
     */
    public RecomposeCoverLambda(Modifier modifier, String label, Function0 onClick, boolean enabled, long color, int ignored) {
        this.classId = 0;
        this.modifier = modifier;
        this.primary = label;
        this.secondary = onClick;
        this.enabled = enabled;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                String label = (String) this.primary;
                Function0 onClick = (Function0) this.secondary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The flags are built from a fixed constant, not from the caller's Integer, which
                // is only cast.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(24583);
                ComponentsKt.ActionButton(this.modifier, label, onClick, this.enabled, this.color, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                x2.m2_2 provided = (x2.m2_2) this.primary;
                z0.k_2 content = (z0.k_2) this.secondary;
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // Composes when the low two bits of changed are not 2 or when the composer is not
                // skipping. For changed 2 while skipping, it jumps to the group end.
                boolean shouldCompose = (changed & 3) != 2;
                int skipFlag = changed & 1;
                Composer composerImpl = (Composer) composer;
                if ((shouldCompose || !composerImpl.getSkipping())) {
                    h1.k_2.a(x2.i1_2.s.a(provided), p1.i_2.c(1260045569, new z0.c_2(this.color, this.enabled, this.modifier, content), composerImpl), composerImpl, 56);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets classId 1. provided goes to primary and content to secondary, matching the casts in the
     * default case.
     */
    public RecomposeCoverLambda(x2.m2_2 provided, long color, boolean enabled, Modifier modifier, z0.k_2 content) {
        this.classId = 1;
        this.primary = provided;
        this.color = color;
        this.enabled = enabled;
        this.modifier = modifier;
        this.secondary = content;
    }
}
