/*
 * Takes a modifier, a colour, the composer and changed flags as raw arguments. It caches the
 * drawBehind block in the slot table under a replace group, and rebuilds the block only when the
 * colour is reported or detected as changed.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** The modifier that fills the area behind its content with a colour (a composable modifier factory). */
object ModifierFactory : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val modifier = o as Modifier
        val color = (o1 as Color).value.toLong()
        val composer = o2 as Composer
        val changed = (o3 as Number).toInt()
        composer.startReplaceGroup(2096982617)
        // The colour's slot is bits 4 to 6. Example: changed 0 gives 0 xor 0x30 = 48 > 32, so
        // composer.changed decides. A value of 0x20 makes invalid true through the second test. A
        // value of 0x10 passes neither test, so the cached block is kept.
        val invalid = ((changed and 0x70 xor 0x30) > 32 && composer.changed(color)) || (changed and 0x30) == 32
        var drawBlock = composer.rememberedValue()
        // Composer.Empty means nothing is remembered yet, as on first composition, so a block is
        // built then.
        if (invalid || drawBlock === Composer.Empty) {
            drawBlock = { scope: DrawScope -> scope.drawRect(Color(color.toULong())) }
            composer.updateRememberedValue(drawBlock)
        }
        val result = modifier.drawBehind(drawBlock as DrawScope.() -> Unit)
        composer.endReplaceGroup()
        return result
    }
}
