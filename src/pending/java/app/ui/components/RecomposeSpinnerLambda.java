package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls a text composable again with the captured arguments. classId 0 is BodyMedium, 1 is
 * BodyLarge, 2 is LabelSmall, and any other value is HeadlineLarge.
 */
public final class RecomposeSpinnerLambda implements Function2 {
    public final int classId;
    public final String label;
    public final w1.p_2 modifier;
    public final long color;
    public final int width;
    public final int height;
    public final int changed;

    /**
     * This constructor always sets classId 2. The int before changed is not stored.
     */
    public RecomposeSpinnerLambda(int width, int height, int ignored, int changed, long color, String label, w1.p_2 modifier) {
        this.classId = 2;
        this.label = label;
        this.modifier = modifier;
        this.color = color;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                h1.p_2 composer = (h1.p_2) obj;
                ((Integer) obj2).getClass();
                // In cases 0 and 1 and the default, height serves as the flags argument. It is
                // ORed with 1 and passed through h1.k_2.x, so height 4 becomes 5.
                int updatedFlags = h1.k_2.x(this.height | 1);
                TypographyTextKt.BodyMedium(this.width, updatedFlags, this.changed, this.color, composer, this.label, this.modifier);
                return Unit.INSTANCE;
            }
            case 1: {
                h1.p_2 composer = (h1.p_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = h1.k_2.x(this.height | 1);
                TypographyTextKt.BodyLarge(this.width, updatedFlags, this.changed, this.color, composer, this.label, this.modifier);
                return Unit.INSTANCE;
            }
            case 2: {
                h1.p_2 composer = (h1.p_2) obj;
                ((Integer) obj2).getClass();
                // Here height is passed as its own argument, and the flags start from the constant
                // 1.
                int updatedFlags = h1.k_2.x(1);
                TypographyTextKt.LabelSmall(this.width, this.height, updatedFlags, this.changed, this.color, composer, this.label, this.modifier);
                return Unit.INSTANCE;
            }
            default: {
                h1.p_2 composer = (h1.p_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = h1.k_2.x(this.height | 1);
                TypographyTextKt.HeadlineLarge(this.width, updatedFlags, this.changed, this.color, composer, this.label, this.modifier);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * This constructor always sets classId 3, which falls to the HeadlineLarge branch.
     */
    public RecomposeSpinnerLambda(int width, int height, int changed, long color, String label, w1.p_2 modifier) {
        this.classId = 3;
        this.label = label;
        this.modifier = modifier;
        this.width = width;
        this.color = color;
        this.height = height;
        this.changed = changed;
    }

    /**
     * classId is taken as given, and any value outside 0..2 draws HeadlineLarge. The trailing byte
     * is not stored.
     */
    public RecomposeSpinnerLambda(String label, w1.p_2 modifier, long color, int width, int height, int changed, int classId, byte marker) {
        this.classId = classId;
        this.label = label;
        this.modifier = modifier;
        this.color = color;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }
}
