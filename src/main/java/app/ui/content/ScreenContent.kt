/*
 * Draws a Material-style surface around composable content. The background is first tinted by the
 * tonal elevation of the current color scheme. A chain of modifiers then casts a shadow in the
 * given shape, paints the tinted background and clips the content to that same shape. It also
 * marks the box as a semantics traversal group and registers it for pointer input.
 */
package app.ui.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import material.applyTonalElevation

class ScreenContent(
    val modifier: Modifier,
    val density: Shape,
    val backgroundColor: Color,
    val foregroundColor: Dp,
    val shadowElevation: Dp,
    val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        // Background tinted by the tonal elevation of the current color scheme
        val surfaceColor =
            MaterialTheme.colorScheme.applyTonalElevation(backgroundColor, foregroundColor)
        // Shadow comes before clip, and clip = false keeps the shadow from clipping content, so
        // the shadow draws outside the clipped bounds; the empty pointerInput makes the box a hit
        // target, so touches do not reach siblings beneath it.
        Box(
            modifier = modifier
                .shadow(shadowElevation, density, clip = false)
                .then(Modifier)
                .background(surfaceColor, density)
                .clip(density)
                .semantics(mergeDescendants = false) { isTraversalGroup = true }
                .pointerInput(Unit) {},
            propagateMinConstraints = true,
        ) {
            // Because propagateMinConstraints is true, content receives the surface's minimum
            // width and height as its own minimum.
            content()
        }
    }
}
