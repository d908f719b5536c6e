/*
 * Replays TypographyTextKt.TitleSmall with its stored text, modifier, width, height, enabled flag
 * and color whenever Compose reruns the restart scope it was registered with.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeTextLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int width;
    public final int height;
    public final int changed;
    public final int flags;
    public final boolean enabled;
    public final long color;

    /**
     * enabled comes before color here, and TitleSmall receives them in the same order.
     */
    public RecomposeTextLambda(String text, Modifier modifier, int width, int height, boolean enabled, long color, int changed, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.color = color;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags come from changed with its low bit set, so 0 becomes 1 before updateChangedFlags.
        // flags is passed to TitleSmall unchanged as its last argument.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int i = this.width;
        TypographyTextKt.TitleSmall(this.text, this.modifier, i, this.height, this.enabled, this.color, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
