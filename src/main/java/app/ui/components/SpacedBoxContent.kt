package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Box of [firstSize] holding two filled circles: one of [firstSize] in [firstColor]
 * and one of [secondSize] in [secondColor].
 */
class SpacedBoxContent(
    private val firstSize: Float,
    private val secondSize: Float,
    private val firstColor: Long,
    private val secondColor: Long,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The outer box and the first circle both use firstSize, so the first circle fills the box.
     * The second circle is drawn after it and is painted over the first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val changedFlags = changed as Int
        val composerImpl = composer as Composer
        if ((changedFlags and 0x11) != 16 || !composerImpl.skipping) {
            val modifier = Modifier
            val outerModifier = modifier.size(Dp(firstSize))
            // The box node and its two circles are emitted through Box, a composable lambda
            // being a function of the composer and the changed flags.
            val box: @Composable () -> Unit = { Box(outerModifier, Alignment.Center) {
            val firstModifier = modifier.size(Dp(firstSize))
            val circleShape = CircleShape
            Box(firstModifier.background(Color(firstColor.toULong()), circleShape))
            Box(modifier.size(Dp(secondSize)).background(Color(secondColor.toULong()), circleShape))
            } }
            (box as (Composer, Int) -> Unit).invoke(composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
