/*
 * Maps a color to its paired content color, read from the ThemeColors currently provided for
 * defaultColors, inside a replace group on the composer. The input is compared against the theme's
 * base colors, and the on-color paired with the first match is returned. When nothing matches, the
 * result is ColorBox.UNSPECIFIED before the final check.
 */
package app.ui.content;

import graphics.ColorBox;
import runtime.Composer2;
import runtime.ComposerSession;
import runtime.SnapshotValue;
import runtime.StaticLocal;

public abstract class ColorResolver {
    public static final StaticLocal defaultColors = new StaticLocal(new DefaultValueProvider(0));

    public static final long resolveColor(long color, Composer2 composer) {
        ComposerSession composerImpl = (ComposerSession) composer;
        composerImpl.startReplaceGroup(-583917585);

        ThemeColors theme = (ThemeColors) composerImpl.consume(defaultColors);
        long resolvedColor;

        // The checks run top to bottom and the first match wins. With the kind 0 defaults,
        // background and surface are both white, so a white input hits the background branch and
        // returns onBackground.
        if (ColorBox.matches(color, theme.getPrimary())) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onPrimary).getValue()).value;
        } else if (ColorBox.matches(color, ((ColorBox) ((SnapshotValue) theme.primaryVariant).getValue()).value)) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onPrimary).getValue()).value;
        } else if (ColorBox.matches(color, ((ColorBox) ((SnapshotValue) theme.secondary).getValue()).value)) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onSecondary).getValue()).value;
        } else if (ColorBox.matches(color, ((ColorBox) ((SnapshotValue) theme.secondaryVariant).getValue()).value)) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onSecondary).getValue()).value;
        } else if (ColorBox.matches(color, ((ColorBox) ((SnapshotValue) theme.background).getValue()).value)) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onBackground).getValue()).value;
        } else if (ColorBox.matches(color, theme.getSurface())) {
            resolvedColor = theme.getOnSurface();
        } else if (ColorBox.matches(color, theme.getError())) {
            resolvedColor = ((ColorBox) ((SnapshotValue) theme.onError).getValue()).value;
        } else {
            resolvedColor = ColorBox.UNSPECIFIED;
        }

        // A result equal to 16 is replaced by the color currently provided for
        // DispatchingFunction.local.
        if (resolvedColor == 16) {
            resolvedColor = ((ColorBox) composerImpl.consume(DispatchingFunction.local)).value;
        }

        // Closes the replace group opened at the top. The method has a single exit, so every path
        // keeps the start and end calls balanced.
        composerImpl.endGroup(false);
        return resolvedColor;
    }
}
