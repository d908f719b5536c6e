/*
 * Captures the sixteen arguments of a TypographyTextKt.TextField call and replays them each time
 * it is invoked as a Function2 with a Composer. Every field is set once in the constructor, so
 * each invoke makes the same call from the same captured values. The only inputs that change
 * between calls are the composer and the two flag words, which are recomputed on every call.
 */
package app.ui.components;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CheckoutInvoker implements Function2 {
    public final String $accessibilityLabel;
    public final KeyboardOptions $alignment;
    public final boolean $dismissable;
    public final boolean $enabled;
    public final int $lastEnabledIndex;
    public final int $maxLines;
    public final VisualTransformation $theme;
    public final KeyboardActions $urlAnnotation;
    public final boolean $visible;
    public final long $watchDirectiveCooldown;
    public final long $watchDirectiveDelay;
    public final Modifier $activeAnnotations;
    public final Function1 $onTick;
    public final String $overlayModifier;
    public final int $text;
    public final String $urlColor;

    /**
     * The parameter order differs from the field declaration order. invoke passes values in this
     * constructor order, so a new parameter must sit at the same position here and in the
     * TextField call.
     */
    public CheckoutInvoker(Modifier activeAnnotations, String overlayModifier, Function1 onTick, String accessibilityLabel, boolean dismissable, boolean enabled, boolean visible, String urlColor, long watchDirectiveCooldown, long watchDirectiveDelay, KeyboardOptions alignment, KeyboardActions urlAnnotation, VisualTransformation theme, int lastEnabledIndex, int text, int maxLines) {
        this.$activeAnnotations = activeAnnotations;
        this.$overlayModifier = overlayModifier;
        this.$onTick = onTick;
        this.$accessibilityLabel = accessibilityLabel;
        this.$dismissable = dismissable;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$urlColor = urlColor;
        this.$watchDirectiveCooldown = watchDirectiveCooldown;
        this.$watchDirectiveDelay = watchDirectiveDelay;
        this.$alignment = alignment;
        this.$urlAnnotation = urlAnnotation;
        this.$theme = theme;
        this.$lastEnabledIndex = lastEnabledIndex;
        this.$text = text;
        this.$maxLines = maxLines;
    }

    /**
     * The first argument is cast to Composer, and the second must be a Number or its cast throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Modifier activeAnnotations = this.$activeAnnotations;
        String overlayModifier = this.$overlayModifier;
        Function1 onTick = this.$onTick;
        String accessibilityLabel = this.$accessibilityLabel;
        boolean dismissable = this.$dismissable;
        boolean enabled = this.$enabled;
        boolean visible = this.$visible;
        String urlColor = this.$urlColor;
        long watchDirectiveCooldown = this.$watchDirectiveCooldown;
        long watchDirectiveDelay = this.$watchDirectiveDelay;
        KeyboardOptions alignment = this.$alignment;
        KeyboardActions urlAnnotation = this.$urlAnnotation;
        VisualTransformation theme = this.$theme;
        // $lastEnabledIndex gets bit 0 set before updateChangedFlags, so a captured 6 becomes 7
        // first. $text goes through updateChangedFlags without that extra bit.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$lastEnabledIndex | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$text);
        // maxLines is passed through as captured, unlike the two flag words above it.
        int maxLines = this.$maxLines;
        // The first invoke argument must be a Composer, or the cast throws ClassCastException.
        TypographyTextKt.TextField(activeAnnotations, overlayModifier, onTick, accessibilityLabel, dismissable, enabled, visible, urlColor, watchDirectiveCooldown, watchDirectiveDelay, alignment, urlAnnotation, theme, (Composer) obj, changed, changed1, maxLines);
        // Function2.invoke must return an Object, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
