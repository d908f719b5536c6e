/*
 * Replays TypographyTextKt.AnnotatedText for a stored AnnotatedString, modifier, width, height,
 * color and TextDecoration each time Compose reruns the restart scope holding this lambda.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.TextDecoration;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeSliderLambda implements Function2 {
    public final AnnotatedString theme;
    public final Modifier modifier;
    public final int width;
    public final int height;
    public final int changed;
    public final long color;
    public final TextDecoration shape;

    /**
     * The AnnotatedString is kept in the field theme and is the first argument handed to
     * AnnotatedText.
     */
    public RecomposeSliderLambda(AnnotatedString theme, Modifier modifier, int width, int height, long color, TextDecoration shape, int changed) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags come only from the stored changed with its low bit set, so changed 2 yields
        // updateChangedFlags(3). The Integer argument is checked but unused.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int i = this.width;
        TypographyTextKt.AnnotatedText(this.theme, this.modifier, i, this.height, this.color, this.shape, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
