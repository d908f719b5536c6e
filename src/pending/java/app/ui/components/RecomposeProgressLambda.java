package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Calls LinkText again with the captured arguments.
 */
public final class RecomposeProgressLambda implements Function2 {
    public final w1.p_2 modifier;
    public final String label;
    public final long color;
    public final f0.q1 colors;
    public final Function0 onClick;
    public final int width;
    public final int changed;

    public RecomposeProgressLambda(w1.p_2 modifier, String label, long color, f0.q1 colors, Function0 onClick, int width, int changed) {
        this.modifier = modifier;
        this.label = label;
        this.color = color;
        this.colors = colors;
        this.onClick = onClick;
        this.width = width;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h1.p_2 composer = (h1.p_2) obj;
        ((Integer) obj2).getClass();
        // Here width, not changed, is ORed with 1 and passed through x. changed goes through
        // unaltered as the last argument. Keep this pairing if the argument order changes.
        int updatedFlags = h1.k_2.x(width | 1);
        int i = this.changed;
        ComponentsKt.LinkText(this.modifier, this.label, this.color, this.colors, this.onClick, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
