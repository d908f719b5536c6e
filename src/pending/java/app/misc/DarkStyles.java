package app.misc;

import app.bridge2.DelegateHolder;

import l3.l_2;
import l3.s_2;

public abstract class DarkStyles {
    public static final TypographyFont primary;
    public static final TypographyFont secondary;
    public static final TypographyFont tertiary;

    static {
        DelegateHolder holder = TypeScale.value;
        s_2 fontWeight = s_2.w;
        primary = new TypographyFont((l_2) holder.value, fontWeight);
        l_2 family = (l_2) holder.value;
        // Only secondary uses s_2.B. Primary and tertiary share weight s_2.w and the same family.
        secondary = new TypographyFont(family, s_2.B);
        tertiary = new TypographyFont(family, fontWeight);
    }
}
