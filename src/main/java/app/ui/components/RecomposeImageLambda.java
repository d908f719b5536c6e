/*
 * Replays a TypographyTextKt.TextWithStyle call with the text, modifier, sizes, padding, color,
 * enabled flag and shape it captured, for use as a Compose restart-scope lambda. invoke casts its
 * first argument to the Composer and recomputes the flags before each call.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.TextDecoration;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeImageLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int width;
    public final int height;
    public final int changed;
    public final long color;
    public final boolean enabled;
    public final int padding;
    public final TextDecoration shape;
    public final int flags;

    /**
     * Parameter order here matches TextWithStyle's argument order, with padding right after height
     * and changed and flags last.
     */
    public RecomposeImageLambda(String text, Modifier modifier, int width, int height, int padding, long color, boolean enabled, TextDecoration shape, int changed, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.color = color;
        this.enabled = enabled;
        this.shape = shape;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed gets its low bit set before updateChangedFlags, so 4 becomes 5, while flags is
        // passed on as stored.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int i = this.width;
        TypographyTextKt.TextWithStyle(this.text, this.modifier, i, this.height, this.padding, this.color, this.enabled, this.shape, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
