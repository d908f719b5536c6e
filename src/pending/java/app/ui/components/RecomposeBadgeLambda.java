package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls LabelMedium again with the captured arguments.
 */
public final class RecomposeBadgeLambda implements Function2 {
    public final String text;
    public final w1.p_2 modifier;
    public final int width;
    public final int height;
    public final long color;
    public final boolean enabled;
    public final int changed;
    public final int flags;
    public final s3.i_2 shape;

    public RecomposeBadgeLambda(String text, w1.p_2 modifier, long color, int width, int height, boolean enabled, s3.i_2 shape, int changed, int flags) {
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
        h1.p_2 composer = (h1.p_2) obj;
        ((Integer) obj2).getClass();
        // changed gets bit 0 set before x, so 2 becomes 3, and flags goes through unchanged. color
        // comes before width and height here, unlike the other text wrappers.
        int updatedFlags = h1.k_2.x(changed | 1);
        TypographyTextKt.LabelMedium(this.text, this.modifier, this.color, this.width, this.height, this.enabled, this.shape, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
