/*
 * Builds a drawBehind border modifier during composition and keeps one remembered BorderDrawLambda
 * across recompositions. It reads the local density and asks the composer whether the density or
 * any of the seven border values changed. It creates and stores a new lambda only when one of them
 * changed or nothing was stored yet. The replace group opened first must be closed before
 * returning, so the remembered slot stays tied to this call.
 */
package app.ui.drawing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

class BorderModifierFactory(
    val leftWidth: Float,
    val strokeWidth: Float,
    val color: Long,
    val topWidth: Float,
    val rightWidth: Float,
    val cornerRadius: Float,
    val bottomWidth: Float,
) : Function3<Any?, Any?, Any?, Any?> {
    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(modifier: Any?, composer: Any?, changedFlags: Any?): Any? {
        val composerImpl = composer as Composer
        composerImpl.startReplaceGroup(1839569658)
        val density = composerImpl.consume(LocalDensity) as Density
        // Every changed call runs because or does not short-circuit, and each call records its
        // value in the composer; skipping one would misalign the slots on the next composition.
        val changed = composerImpl.changed(leftWidth) or composerImpl.changed(density)
        val changed_1 = changed or composerImpl.changed(strokeWidth)
        val changed_2 = changed_1 or composerImpl.changed(color)
        val changed_3 = changed_2 or composerImpl.changed(topWidth)
        val changed_4 = changed_3 or composerImpl.changed(rightWidth)
        val changed_5 = changed_4 or composerImpl.changed(cornerRadius)
        val changed_6 = changed_5 or composerImpl.changed(bottomWidth)
        var drawLambda = composerImpl.rememberedValue()
        if (changed_6 || drawLambda === Composer.Empty) {
            val created = BorderDrawLambda(leftWidth, density, topWidth, rightWidth, bottomWidth, color, strokeWidth, cornerRadius)
            composerImpl.updateRememberedValue(created)
            drawLambda = created
        }
        // The modifier and flag arguments are never read, and the result is built on the empty
        // Modifier companion.
        val result = Modifier.drawBehind(drawLambda as (DrawScope) -> Unit)
        composerImpl.endReplaceGroup()
        return result
    }
}
