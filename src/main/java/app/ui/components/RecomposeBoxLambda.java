/*
 * Replays a ComponentsKt.BorderedContainer call from stored arguments when Compose reruns its
 * restart scope. invoke casts its first argument to the Composer and passes the saved modifier,
 * color, elevation, radius, onClick and content back in.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeBoxLambda implements Function2 {
    public final Function2 content;
    public final Modifier modifier;
    public final Function0 onClick;
    public final long color;
    public final float elevation;
    public final float radius;
    public final int changed;

    public RecomposeBoxLambda(Modifier modifier, long color, float elevation, float radius, Function0 onClick, Function2 content, int changed) {
        this.modifier = modifier;
        this.color = color;
        this.elevation = elevation;
        this.radius = radius;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A null or non-Integer second argument fails at the cast above, and its value is not
        // used. The flags come from changed with its low bit set, so 2 becomes 3.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ComponentsKt.BorderedContainer(modifier, color, this.elevation, radius, onClick, content, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
