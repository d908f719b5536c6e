/*
 * Keeps the arguments of one TypographyTextKt.LabelMedium call so Compose can replay that call
 * when its restart scope reruns. invoke takes the Composer from its first argument, casts the
 * second to Integer only as a check, and redraws the label from the stored fields.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.TextDecoration;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeBadgeLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int width;
    public final int height;
    public final long color;
    public final boolean enabled;
    public final int changed;
    public final int flags;
    public final TextDecoration shape;

    public RecomposeBadgeLambda(String text, Modifier modifier, long color, int width, int height, boolean enabled, TextDecoration shape, int changed, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.shape = shape;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the stored changed value feeds the flags. Its low bit is set first, so changed 6
        // enters updateChangedFlags as 7, while flags goes on untouched as the last argument.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        TypographyTextKt.LabelMedium(this.text, this.modifier, this.color, this.width, this.height, this.enabled, this.shape, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
