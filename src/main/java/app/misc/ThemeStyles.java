package app.misc;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class ThemeStyles {
    public static final TypographyFont primary;
    public static final TypographyFont secondary;
    public static final TypographyFont tertiary;

    static {
        // All three fonts use the TypeScale family and weight Medium, so only the instances differ.
        FontFamilyHolder holder = TypeScale.value;
        FontWeight fontWeight = FontWeight.Companion.getMedium();
        primary = new TypographyFont(holder.value, fontWeight);
        FontFamily family = holder.value;
        secondary = new TypographyFont(family, fontWeight);
        tertiary = new TypographyFont(family, fontWeight);
    }
}
