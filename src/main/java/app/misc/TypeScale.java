package app.misc;


public abstract class TypeScale {
    public static final FontFamilyHolder value;

    static {
        // ThemeStyles, LightStyles and DarkStyles read this value and cast it to FontFamily.
        value = new FontFamilyHolder();
    }
}
