/*
 * The color set of a theme: twelve colors and a light flag, each kept in its own MutableValue
 * created with EmptyComposerMarker. Readers cast a holder to SnapshotValue and unwrap the ColorBox
 * to its long, so each read returns the holder's current value. Getters exist for five fields,
 * while ColorResolver unwraps the rest inline. toString lists every field in declaration order.
 */
package app.ui.content;

import androidx.compose.runtime.d_2;

import format.LongHash;
import graphics.ColorBox;
import runtime.EmptyComposerMarker;
import runtime.MutableValue;
import runtime.SnapshotValue;

public final class ThemeColors
{
    public final MutableValue primary;
    public final MutableValue primaryVariant;
    public final MutableValue secondary;
    public final MutableValue secondaryVariant;
    public final MutableValue background;
    public final MutableValue surface;
    public final MutableValue error;
    public final MutableValue onPrimary;
    public final MutableValue onSecondary;
    public final MutableValue onBackground;
    public final MutableValue onSurface;
    public final MutableValue onError;
    /**
     * Not a constructor parameter, so it starts as true for every instance.
     */
    public final MutableValue isLight;

    /**
     * Each long is wrapped in a ColorBox before it is stored. All twelve parameters are longs, so
     * swapping two still compiles but mixes up the colors.
     */
    public ThemeColors(long primary, long primaryVariant, long secondary, long secondaryVariant,
                       long background, long surface, long error, long onPrimary, long onSecondary,
                       long onBackground, long onSurface, long onError)
    {
        EmptyComposerMarker emptyMarker;

        emptyMarker = EmptyComposerMarker.INSTANCE;
        this.primary = d_2.h(new ColorBox(primary), emptyMarker);
        this.primaryVariant = d_2.h(new ColorBox(primaryVariant), emptyMarker);
        this.secondary = d_2.h(new ColorBox(secondary), emptyMarker);
        this.secondaryVariant = d_2.h(new ColorBox(secondaryVariant), emptyMarker);
        this.background = d_2.h(new ColorBox(background), emptyMarker);
        this.surface = d_2.h(new ColorBox(surface), emptyMarker);
        this.error = d_2.h(new ColorBox(error), emptyMarker);
        this.onPrimary = d_2.h(new ColorBox(onPrimary), emptyMarker);
        this.onSecondary = d_2.h(new ColorBox(onSecondary), emptyMarker);
        this.onBackground = d_2.h(new ColorBox(onBackground), emptyMarker);
        this.onSurface = d_2.h(new ColorBox(onSurface), emptyMarker);
        this.onError = d_2.h(new ColorBox(onError), emptyMarker);
        this.isLight = d_2.h(Boolean.TRUE, emptyMarker);
    }

    public final long getError()
    {
        // Reads the error holder at call time. getOnSurface, getPrimary and getSurface work the
        // same way on their own holders.
        return ((ColorBox) ((SnapshotValue) error).getValue()).value;
    }

    public final long getOnSurface()
    {
        return ((ColorBox) ((SnapshotValue) onSurface).getValue()).value;
    }

    public final long getPrimary()
    {
        return ((ColorBox) ((SnapshotValue) primary).getValue()).value;
    }

    public final long getSurface()
    {
        return ((ColorBox) ((SnapshotValue) surface).getValue()).value;
    }

    public final boolean isLight()
    {
        // Unboxes the stored Boolean, so the holder must contain a Boolean or the cast throws.
        return ((Boolean) ((SnapshotValue) isLight).getValue()).booleanValue();
    }

    @Override
    public final String toString() {
        // The output reads Colors(primary=..., primaryVariant=..., ..., isLight=true), with colors
        // formatted by ColorBox.toDisplayString or LongHash.appendColor.
        StringBuilder sb = new StringBuilder("Colors(primary=");
        sb.append((Object) ColorBox.toDisplayString(getPrimary()));
        sb.append(", primaryVariant=");
        // Each appendColor call is given the label of the field that follows it. The calls and
        // their labels must therefore stay in field order, or the labels no longer line up with
        // the values.
        LongHash.appendColor(((ColorBox) ((SnapshotValue) primaryVariant).getValue()).value, ", secondary=", sb);
        LongHash.appendColor(((ColorBox) ((SnapshotValue) secondary).getValue()).value, ", secondaryVariant=", sb);
        LongHash.appendColor(((ColorBox) ((SnapshotValue) secondaryVariant).getValue()).value, ", background=", sb);
        sb.append((Object) ColorBox.toDisplayString(((ColorBox) ((SnapshotValue) background).getValue()).value));
        sb.append(", surface=");
        sb.append((Object) ColorBox.toDisplayString(getSurface()));
        sb.append(", error=");
        sb.append((Object) ColorBox.toDisplayString(getError()));
        sb.append(", onPrimary=");
        LongHash.appendColor(((ColorBox) ((SnapshotValue) onPrimary).getValue()).value, ", onSecondary=", sb);
        LongHash.appendColor(((ColorBox) ((SnapshotValue) onSecondary).getValue()).value, ", onBackground=", sb);
        sb.append((Object) ColorBox.toDisplayString(((ColorBox) ((SnapshotValue) onBackground).getValue()).value));
        sb.append(", onSurface=");
        sb.append((Object) ColorBox.toDisplayString(getOnSurface()));
        sb.append(", onError=");
        sb.append((Object) ColorBox.toDisplayString(((ColorBox) ((SnapshotValue) onError).getValue()).value));
        sb.append(", isLight=");
        sb.append(isLight());
        sb.append(')');
        return sb.toString();
    }
}
