package app.misc;

import app.bridge2.DelegateHolder;

import l3.l_2;
import l3.s_2;

public abstract class ThemeStyles {
    public static final TypographyFont primary;
    public static final TypographyFont secondary;
    public static final TypographyFont tertiary;

    static {
        // All three fonts use the TypeScale family and weight s_2.i, so only the instances differ.
        DelegateHolder holder = TypeScale.value;
        s_2 fontWeight = s_2.i;
        primary = new TypographyFont((l_2) holder.value, fontWeight);
        l_2 family = (l_2) holder.value;
        secondary = new TypographyFont(family, fontWeight);
        tertiary = new TypographyFont(family, fontWeight);
    }
}
