package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls AnnotatedText again with the captured theme, size, color and shape.
 */
public final class RecomposeSliderLambda implements Function2 {
    public final h3.g theme;
    public final w1.p_2 modifier;
    public final int width;
    public final int height;
    public final int changed;
    public final long color;
    public final s3.i_2 shape;

    public RecomposeSliderLambda(h3.g theme, w1.p_2 modifier, int width, int height, long color, s3.i_2 shape, int changed) {
        this.theme = theme;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.color = color;
        this.shape = shape;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h1.p_2 composer = (h1.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of changed is forced on, so 0 becomes 1. The result goes last, after the composer.
        int updatedFlags = h1.k_2.x(changed | 1);
        int i = this.width;
        TypographyTextKt.AnnotatedText(this.theme, this.modifier, i, this.height, this.color, this.shape, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
