/*
 * A composable content lambda taking an unused first argument, the composer and changed flags. It
 * draws a 32 dp image from iconRes, described by the textRes string.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

class TextButtonContent(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as Composer
        val changed = o2 as Int
        // Skips only when changed has bit 0x10 set and bit 0x1 clear and the composer is skipping.
        // Changed 16 while skipping jumps to the group end; changed 0 always draws.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            val modifier = Modifier.size(Dp(32f))
            val image: @Composable () -> Unit = { Image(
                painterResource(iconRes),
                stringResource(textRes),
                modifier
            ) }
            (image as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
