/*
 * A zero-argument factory that returns a default value chosen by kind, used here as the default
 * source for composition locals. Kind 0 serves defaultColors, 8 serves
 * ThemeWrapper.defaultContent, and 9 serves the provider in TextStyles. Some kinds build a fresh
 * object on each call, others hand back shared constants, and two throw instead of returning.
 */
package app.ui.content;

import com.skydoves.balloon.Balloon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import graphics.ColorBox;
import graphics.ColorFactory;
import material.LayoutFlags;
import material.MaterialDefaults;
import material.MaterialShapes;
import material.MaterialStyle;
import material.OptionFlags;
import material.SchemeColors;
import material.ThemeFlags;
import palette.ColorTokens;
import palette.TypeTokens;
import placement.LocalKey;
import runtime.DynamicLocal;
import runtime.StaticLocal;
import sizes.SizeDefaults;
import app.player.ui.ResultCode;
import units.Dimension;

public final class DefaultValueProvider implements Function0
{
    /**
     * Selects the branch in invoke. Any value not listed, including negatives and values above 28,
     * returns TypeTokens.DEFAULT.
     */
    public final int kind;

    public DefaultValueProvider(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object invoke()
    {
        switch (kind)
        {
            case 0:
                // Builds a new ThemeColors on every call, so each invocation yields separate
                // holders. The arguments are positional in the constructor's order, and isLight is
                // set true by ThemeColors itself.
                return new ThemeColors(
                        /* primary = */ ColorFactory.fromArgb(4284612846L),
                        /* primaryVariant = */ ColorFactory.fromArgb(4281794739L),
                        /* secondary = */ ColorFactory.fromArgb(4278442694L),
                        /* secondaryVariant = */ ColorFactory.fromArgb(4278290310L),
                        /* background = */ ColorBox.WHITE,
                        /* surface = */ ColorBox.WHITE,
                        /* error = */ ColorFactory.fromArgb(4289724448L),
                        /* onPrimary = */ ColorBox.WHITE,
                        /* onSecondary = */ ColorBox.BLACK,
                        /* onBackground = */ ColorBox.BLACK,
                        /* onSurface = */ ColorBox.BLACK,
                        /* onError = */ ColorBox.WHITE
                );
            case 1:
                final DynamicLocal alphaLocal = AlphaLocal.local;
                // The float is autoboxed to a Float because invoke returns Object.
                return 1.0F;
            case 2:
                final StaticLocal valueLocal = ValueLocal.local;
                return LocalValue.DEFAULT;
            case 3:
                // Cases 3 and 28 give a zero Dimension, and case 23 gives 0x30, which is 48.
                return new Dimension(0x00000000);
            case 4:
                final StaticLocal enabledLocal = EnabledLocal.local;
                return Boolean.TRUE;
            case 5:
                final StaticLocal nullableLocal = NullableLocal.local;
                return null;
            case 6:
                return new StyleDefaults();
            case 7:
                throw null;
            case 8:
                // Returns the shared style built in the static block of TextStyles, so calling
                // this may trigger that class's initialization.
                return TextStyles.defaultTextStyle;
            case 9:
                // This is the default for the provider in TextStyles, and it yields a new
                // TextDefaults on each call.
                return new TextDefaults();
            case 10:
                final float sizeValue = SizeDefaults.VALUE;
                return Boolean.TRUE;
            case 11:
                // Kinds 11 to 13 all return Unit.INSTANCE.
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                // Kinds 14 to 16 return whatever the corresponding static Balloon methods give.
                return Balloon.k();
            case 15:
                return Balloon.o();
            case 16:
                return Balloon.g();
            case 17:
                // This kind gives no value, because invoking it always throws with this message.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 18:
                return Boolean.FALSE;
            case 19:
                return ResultCode.LOADING;
            case 20:
                // The arguments are positional and must match the order of the SchemeColors
                // constructor. ColorTokens.PRIMARY fills both the first and the twentieth slot.
                return new SchemeColors(
                    ColorTokens.PRIMARY,
                    ColorTokens.ON_PRIMARY,
                    ColorTokens.PRIMARY_CONTAINER,
                    ColorTokens.ON_PRIMARY_CONTAINER,
                    ColorTokens.INVERSE_PRIMARY,
                    ColorTokens.SECONDARY,
                    ColorTokens.ON_SECONDARY,
                    ColorTokens.SECONDARY_CONTAINER,
                    ColorTokens.ON_SECONDARY_CONTAINER,
                    ColorTokens.TERTIARY,
                    ColorTokens.ON_TERTIARY,
                    ColorTokens.TERTIARY_CONTAINER,
                    ColorTokens.ON_TERTIARY_CONTAINER,
                    ColorTokens.BACKGROUND,
                    ColorTokens.ON_BACKGROUND,
                    ColorTokens.SURFACE,
                    ColorTokens.ON_SURFACE,
                    ColorTokens.SURFACE_VARIANT,
                    ColorTokens.ON_SURFACE_VARIANT,
                    ColorTokens.PRIMARY,
                    ColorTokens.INVERSE_SURFACE,
                    ColorTokens.INVERSE_ON_SURFACE,
                    ColorTokens.ERROR,
                    ColorTokens.ON_ERROR,
                    ColorTokens.ERROR_CONTAINER,
                    ColorTokens.ON_ERROR_CONTAINER,
                    ColorTokens.OUTLINE,
                    ColorTokens.OUTLINE_VARIANT,
                    ColorTokens.SCRIM,
                    ColorTokens.SURFACE_BRIGHT,
                    ColorTokens.SURFACE_DIM,
                    ColorTokens.SURFACE_CONTAINER,
                    ColorTokens.SURFACE_CONTAINER_HIGH,
                    ColorTokens.SURFACE_CONTAINER_HIGHEST,
                    ColorTokens.SURFACE_CONTAINER_LOW,
                    ColorTokens.SURFACE_CONTAINER_LOWEST,
                    ColorTokens.PRIMARY_FIXED,
                    ColorTokens.PRIMARY_FIXED_DIM,
                    ColorTokens.ON_PRIMARY_FIXED,
                    ColorTokens.ON_PRIMARY_FIXED_VARIANT,
                    ColorTokens.SECONDARY_FIXED,
                    ColorTokens.SECONDARY_FIXED_DIM,
                    ColorTokens.ON_SECONDARY_FIXED,
                    ColorTokens.ON_SECONDARY_FIXED_VARIANT,
                    ColorTokens.TERTIARY_FIXED,
                    ColorTokens.TERTIARY_FIXED_DIM,
                    ColorTokens.ON_TERTIARY_FIXED,
                    ColorTokens.ON_TERTIARY_FIXED_VARIANT
                );
            case 21:
                final StaticLocal themeFlag = ThemeFlags.local;
                return Boolean.TRUE;
            case 22:
                final LocalKey layoutFlag = LayoutFlags.local;
                return Boolean.TRUE;
            case 23:
                return new Dimension(0x00000030);
            case 24:
                final StaticLocal optionFlag = OptionFlags.local;
                return Boolean.FALSE;
            case 25:
                // Case 25 and the default return shared constants, while 26 and 27 create new
                // style and shape objects each time.
                return MaterialDefaults.DEFAULT;
            case 26:
                return new MaterialStyle();
            case 27:
                return new MaterialShapes();
            case 28:
                return new Dimension(0x00000000);
            default:
                return TypeTokens.DEFAULT;
        }
    }
}
