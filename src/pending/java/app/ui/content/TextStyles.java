/*
 * Holds the app's default text style and a static local whose default comes from
 * DefaultValueProvider kind 9. It also provides a helper that fills in a missing font family.
 */
package app.ui.content;

import fonts.FontFamilies;
import runtime.StaticLocal;
import style.LineAnchor;
import style.LineStyle;
import typography.TypeStyle;

public abstract class TextStyles {
    public static final TypeStyle defaultTextStyle;

    public static final StaticLocal defaultTextStyleProvider;

    static {
        defaultTextStyle = TypeStyle.copy(TypeStyle.DEFAULT, 0L, 0L, null, null, 0L, 0L, StateCollector.DEFAULT,
                new LineStyle(0, LineAnchor.CENTER, 0), 15204351);
        defaultTextStyleProvider = new StaticLocal(new DefaultValueProvider(9));
    }

    public static final TypeStyle withDefaultStyle(TypeStyle textStyle) {
        // Returns the input object itself when its span style already has a font family. Otherwise
        // it returns a copy using FontFamilies.DEFAULT. A null argument throws.
        return (textStyle.spanStyle.fontFamily != null) ? textStyle
                : TypeStyle.copy(textStyle, 0L, 0L, null, FontFamilies.DEFAULT, 0L, 0L, null, null, 16777183);
    }
}
