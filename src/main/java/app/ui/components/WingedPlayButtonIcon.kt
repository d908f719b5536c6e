/*
 * Composes the content of the winged play button's centre button: either the icon from an Icon
 * centre, or a 30 dp circular progress indicator with a 2 dp stroke. Both use the offline icon
 * colour when the state is offline and the normal icon colour otherwise.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.ui.compose.compose
import com.obrezo.jr.R

class WingedPlayButtonIcon(
    val button: PlayerButtonContent,
    val uiState: WingedPlayButtonData,
    val enabled: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        o as RowScope
        val changed = (o2 as Number).toInt()
        val state = uiState
        val isOffline = state.isOffline
        val composer = o1 as Composer
        // Same skip rule as the wing content: recompose unless bits 0x11 of changed equal 16 and
        // the composer is skipping.
        if (((changed and 0x11) != 16 || !composer.skipping)) {
            val center = button
            val iconColor = R.color.component__winged_play_button__icon

            // Each branch opens its own keyed replace group, so switching between icon and
            // progress indicator replaces the old content instead of reusing it.
            if (center is Icon) {
                composer.startReplaceGroup(-390804403)
                val data = center.data
                // The disabled look of the state's style is added only when the button is not enabled.
                val modifier = PlayerButtonContent.thenIf(data.modifier, !enabled, PlayerButtonContent.disabledLook(state.disabledStyle))
                val painter = composer.compose { painterResource(data.icon) }
                val tint = composer.compose {
                    colorResource(if (isOffline) R.color.component__winged_play_button__offline__icon else iconColor)
                }
                val colorFilter = ColorFilter.tint(tint)
                composer.compose { Image(painter, data.contentDescription, modifier, colorFilter = colorFilter) }
                composer.endReplaceGroup()
            } else {
                // The centre is an icon or a progress indicator.
                center as ProgressIndicator
                // Any centre that is not an Icon is cast to ProgressIndicator, so another type
                // would throw here; enabled has no effect in this branch.
                composer.startReplaceGroup(-389972456)
                composer.compose {
                    CircularProgressIndicator(
                        Modifier.size(Dp(30f)),
                        colorResource(if (isOffline) R.color.component__winged_play_button__offline__icon else iconColor),
                        Dp(2f),
                    )
                }
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
