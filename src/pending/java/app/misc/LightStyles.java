package app.misc;

public abstract class LightStyles {
    public static final TypographyFont value;

    static {
        // Uses the TypeScale family with weight s_2.w, like DarkStyles.primary.
        value = new TypographyFont((l3.l_2) TypeScale.value.value, l3.s_2.w);
    }
}
