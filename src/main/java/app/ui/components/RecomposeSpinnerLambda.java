/*
 * One lambda class replays one of four text composables, chosen by classId: 0 gives BodyMedium, 1
 * gives BodyLarge, 2 gives LabelSmall and any other value gives HeadlineLarge. Each constructor
 * fixes classId, and invoke switches on it, casts its first argument to the Composer and calls the
 * chosen function with the stored label, modifier, color and width. changed is always passed as
 * the last argument.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeSpinnerLambda implements Function2 {
    public final int classId;
    public final String label;
    public final Modifier modifier;
    public final long color;
    public final int width;
    public final int height;
    public final int changed;

    /**
     * Sets classId 2, so invoke calls LabelSmall. The third int argument is not stored.
     */
    public RecomposeSpinnerLambda(int width, int height, int ignored, int changed, long color, String label, Modifier modifier) {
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
        // A classId outside 0 to 2 is never rejected; it always reaches HeadlineLarge.
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // In cases 0 and 1 and the default, height serves as the flags argument. It is
                // ORed with 1 and passed through updateChangedFlags, so height 4 becomes 5.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.height | 1);
                TypographyTextKt.BodyMedium(this.label, this.modifier, this.color, this.width, composer, updatedFlags, this.changed);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.height | 1);
                TypographyTextKt.BodyLarge(this.label, this.modifier, this.color, this.width, composer, updatedFlags, this.changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // LabelSmall takes height as a real argument, so here the flags are built from a
                // constant 1 instead of from height, giving updateChangedFlags(1) for every
                // instance.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                TypographyTextKt.LabelSmall(this.label, this.modifier, this.color, this.width, this.height, composer, updatedFlags, this.changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.height | 1);
                TypographyTextKt.HeadlineLarge(this.label, this.modifier, this.color, this.width, composer, updatedFlags, this.changed);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets classId 3, which no case names, so invoke falls to the default and calls HeadlineLarge.
     */
    public RecomposeSpinnerLambda(int width, int height, int changed, long color, String label, Modifier modifier) {
        this.classId = 3;
        this.label = label;
        this.modifier = modifier;
        this.width = width;
        this.color = color;
        this.height = height;
        this.changed = changed;
    }

    /**
     * Lets the caller pick classId directly, for example 0 or 1 to reach BodyMedium or BodyLarge.
     * The byte argument only separates this overload and is not stored.
     */
    public RecomposeSpinnerLambda(String label, Modifier modifier, long color, int width, int height, int changed, int classId, byte marker) {
        this.classId = classId;
        this.label = label;
        this.modifier = modifier;
        this.color = color;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }
}
