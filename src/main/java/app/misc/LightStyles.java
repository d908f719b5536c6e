package app.misc;

public abstract class LightStyles {
    public static final TypographyFont value;

    static {
        // Uses the TypeScale family with weight Bold, like DarkStyles.primary.
        value = new TypographyFont(TypeScale.value.value, androidx.compose.ui.text.font.FontWeight.Companion.getBold());
    }
}
