package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls TextWithStyle again with the captured text, size, padding, color, enabled state and shape.
 */
public final class RecomposeImageLambda implements Function2 {
    public final String text;
    public final w1.p_2 modifier;
    public final int width;
    public final int height;
    public final int changed;
    public final long color;
    public final boolean enabled;
    public final int padding;
    public final s3.i_2 shape;
    public final int flags;

    public RecomposeImageLambda(String text, w1.p_2 modifier, int width, int height, int padding, long color, boolean enabled, s3.i_2 shape, int changed, int flags) {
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
        h1.p_2 composer = (h1.p_2) obj;
        ((Integer) obj2).getClass();
        // Only changed is ORed with 1 before x, so 0x30 becomes 0x31. flags goes through
        // unchanged. obj2 must be a non-null Integer.
        int updatedFlags = h1.k_2.x(changed | 1);
        int i = this.width;
        TypographyTextKt.TextWithStyle(this.text, this.modifier, i, this.height, this.padding, this.color, this.enabled, this.shape, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
