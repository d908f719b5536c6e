/*
 * Builds three TypographyFont values when the class loads. All three take the family from the
 * TypeScale holder, and a single Bold FontWeight object is reused for primary and tertiary.
 */
package app.misc;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class DarkStyles {
    public static final TypographyFont primary;
    public static final TypographyFont secondary;
    public static final TypographyFont tertiary;

    static {
        FontFamilyHolder holder = TypeScale.value;
        FontWeight fontWeight = FontWeight.Companion.getBold();
        primary = new TypographyFont(holder.value, fontWeight);
        // Reads the family from the same holder again, so secondary and tertiary get the same
        // family object that primary uses.
        FontFamily family = holder.value;
        // Only secondary uses SemiBold. Primary and tertiary share weight Bold and the same family.
        secondary = new TypographyFont(family, FontWeight.Companion.getSemiBold());
        tertiary = new TypographyFont(family, fontWeight);
    }
}
