/*
 * Implements a three-argument function whose invoke picks one of three branches by kind and casts
 * content and the second argument, a Composer, to suit that branch. Kind 0 builds a result from an
 * OfflineBufferState and its orientation, caching three values on the composer that feed one
 * another in sequence. Kind 1 appends the Modifier returned by content to the incoming one only
 * when enabled. Any other kind treats content as a dismiss callback and builds a Modifier from a
 * color read through the composer.
 */
package app.compose.text

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import app.dispatch.i2_2
import app.dispatch.r2_2
import app.dispatch.s2
import app.dispatch.t1_2
import h1.p2_2

/**
 * content must match the branch chosen by kind: an OfflineBufferState for 0, a three-argument
 * function for 1, and a no-argument callback for anything else, or the cast in invoke throws
 * ClassCastException.
 */
class ComposedModifierLambda(
    val kind: Int,
    val content: Any,
    val enabled: Boolean,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * This constructor always selects kind 1.
     */
    constructor(enabled: Boolean, content: (Any?, Any?, Any?) -> Any?) : this(1, content, enabled)

    override fun invoke(
        modifier: Any?,
        it: Any?,
        m1: Any?,
    ): Any? {
        return when (kind) {
            0 -> {
                val block = content as OfflineBufferState
                val state = block.orientationState
                val it = it as Composer
                it.W(-2137546592)
                val layoutDirection = it.j(x2.i1_2.n)
                val isRtl = layoutDirection == t3.m_2.Rtl
                // mode is false only for horizontal orientation in a right-to-left layout.
                val mode = (state as p2_2).value as t1_2 == t1_2.Vertical || !isRtl
                val empty = Composer.Empty
                val blockChanged = it.f(block)
                var onDelta = it.L()
                // The delta callback is rebuilt only when blockChanged is true or the stored value
                // is still Composer.Empty; otherwise the earlier instance is reused.
                if (blockChanged || onDelta === empty) {
                    onDelta = m3.h_2(block, 7)
                    it.h0(onDelta)
                }
                @Suppress("UNCHECKED_CAST")
                val deltaState = androidx.compose.runtime.d_2.j(onDelta as (Any?) -> Any?, it)
                var scrollable = it.L()
                // Built once, only while the slot is empty. Later changes to deltaState do not
                // recreate it.
                if (scrollable === empty) {
                    val created = b0.p_2(s2(deltaState, 0))
                    it.h0(created)
                    scrollable = created
                }
                val scrollableState = scrollable as r2_2
                // The infix or, unlike ||, evaluates both checks on every run, so neither call is
                // skipped when the first one returns true.
                val positionChanged = it.f(scrollableState) or it.f(block)
                var positionState = it.L()
                if (positionChanged || positionState === empty) {
                    positionState = PositionScrollableState(scrollableState, block)
                    it.h0(positionState)
                }
                // The third argument is false whenever block.maximum.k() is 0f, even if enabled is
                // true. For example, a maximum of 0 gives false, while a maximum of 5 passes
                // enabled through unchanged.
                val result = i2_2.b(
                    positionState as PositionScrollableState,
                    (state as p2_2).value as t1_2,
                    enabled && block.maximum.k() != 0f,
                    mode,
                )
                it.p(false)
                result
            }

            1 -> {
                val content = content as (Any?, Any?, Any?) -> Any?
                var modifier = modifier as Modifier
                val changed = it as Composer
                changed.startReplaceGroup(77287112)
                // Each branch opens its own group with a distinct key and closes it. The outer
                // W(77287112) is closed at the end, so every W stays paired with p(false).
                if (enabled) {
                    changed.startReplaceGroup(357905010)
                    val derivedModifier = content(Modifier, changed, 6) as Modifier
                    modifier = modifier.then(derivedModifier)
                    changed.endReplaceGroup()
                } else {
                    changed.startReplaceGroup(357950022)
                    changed.endReplaceGroup()
                }
                changed.endReplaceGroup()
                modifier
            }

            else -> {
                // For every kind other than 0 and 1, content must be a () -> Unit.
                val onDismissRequest = content as () -> Unit
                val modifier = modifier as Modifier
                val it = it as Composer
                it.W(-196777734)
                val config = it.j(z0.x0_2.a) as z0.w0_2
                val color = config.a
                val changed = it.e(color) or it.f(onDismissRequest) or it.g(enabled)
                var drawBlock = it.L()
                // Rebuilt whenever the color, the callback or enabled changes.
                if (changed || drawBlock === Composer.Empty) {
                    drawBlock = z0.f_2(color, onDismissRequest, enabled)
                    it.h0(drawBlock)
                }
                @Suppress("UNCHECKED_CAST")
                val result = a2.i_2.e(modifier, drawBlock as (Any?) -> Unit)
                it.p(false)
                result
            }
        }
    }

}
