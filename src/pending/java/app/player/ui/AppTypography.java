/*
 * Builds a fixed set of shared text styles once, in the static initializer, when the class is
 * first used. Each style takes a font family from the second or third slot of DefaultSpacing.fonts
 * and a size converted by PlaylistMapper.textUnit. Some public fields share one instance, so a
 * change to how one style is built can reach several names.
 */
package app.player.ui;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import app.common2.PlaylistMapper;
import app.common2.TaskDispatcher;
import app.misc.DefaultSpacing;

public abstract class AppTypography {
    public static final TextStyle regular15;
    public static final TextStyle regular15Tall;
    public static final TextStyle size17;
    public static final TextStyle weighted13;
    public static final TextStyle regular14;
    public static final TextStyle weighted15;
    public static final TextStyle regular12Spaced;
    public static final TextStyle regular10;
    public static final TextStyle regular12;
    public static final TextStyle smallest;

    static {
        TaskDispatcher fonts = DefaultSpacing.fonts;
        FontFamily fontFamily = (FontFamily) fonts.third;
        long fontSize = PlaylistMapper.textUnit(15);
        long lineHeight = PlaylistMapper.textUnit(20);
        regular15 = new TextStyle(0L, fontSize, null, fontFamily, 0L, 0, lineHeight, 16646109);
        FontFamily fontFamily2 = (FontFamily) fonts.third;
        long fontSize2 = PlaylistMapper.textUnit(15);
        long lineHeight2 = PlaylistMapper.textUnit(22);
        regular15Tall = new TextStyle(0L, fontSize2, null, fontFamily2, 0L, 0, lineHeight2, 16646109);
        // Unlike the styles around it, size17 passes null for the font family and 0L where
        // regular15 passes its line height.
        size17 = new TextStyle(0L, PlaylistMapper.textUnit(17), null, null, 0L, 0, 0L, 16777213);
        FontWeight fontWeight;
        // fontWeight is assigned inside this argument list and read again by weighted15 below, so
        // this statement must run before that one.
        weighted13 = new TextStyle(0L, PlaylistMapper.textUnit(13), fontWeight = FontWeight.w, (FontFamily) fonts.second, 0L, 0, 0L, 16777177);
        regular14 = new TextStyle(0L, PlaylistMapper.textUnit(14), null, (FontFamily) fonts.second, 0L, 0, 0L, 16777181);
        long fontSize3 = PlaylistMapper.textUnit(15);
        FontFamily fontFamily3 = (FontFamily) fonts.second;
        weighted15 = new TextStyle(0L, fontSize3, fontWeight, fontFamily3, 0L, 0, 0L, 16777177);
        FontFamily fontFamily4 = (FontFamily) fonts.second;
        long fontSize4 = PlaylistMapper.textUnit(12);
        TextStyle textStyle12 = new TextStyle(0L, fontSize4, null, fontFamily4, 0L, 0, 0L, 16777181);
        FontFamily fontFamily5 = (FontFamily) fonts.second;
        long fontSize5 = PlaylistMapper.textUnit(10);
        TextStyle textStyle10 = new TextStyle(0L, fontSize5, null, fontFamily5, 0L, 0, 0L, 16777181);
        // Built from textStyle12 through TextStyle.a, passing textUnit(14); textStyle12 itself is
        // also published unchanged as regular12.
        regular12Spaced = TextStyle.a(textStyle12, 0L, 0L, null, null, 0L, PlaylistMapper.textUnit(14), null, null, 16646143);
        regular10 = textStyle10;
        regular12 = textStyle12;
        // smallest is not a separate style but the same object as regular10, the 10-unit style in
        // the second font family.
        smallest = regular10;
    }
}
