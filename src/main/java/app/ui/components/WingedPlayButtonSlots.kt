/*
 * Fills the winged play button's constraint layout with up to three children: optional start and
 * end wings, each wingHeight tall, and a circular centre Button. The wings and centre are pinned
 * with the shared ConstrainAsBlock instances, each remembered once in the composer. The centre's
 * click handler and enabled flag come from whichever kind of centre the state holds. Its colours
 * are rebuilt so a disabled centre shows disabled colours, while WingedPlayButtonIcon supplies the
 * Button's content.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.compose.compose

/** The content of the winged play button's constraint layout: the two wings and the centre button. */
class WingedPlayButtonSlots(
    val scope: MutableState<Unit>,
    val layoutScope: ConstraintLayoutScope,
    val onClose: Function0<*>,
    val state: WingedPlayButtonData,
    val colors: ButtonColors
) : kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o2: Any?): Any? {
        val changed = (o2 as Number).toInt()
        val buttonColors = colors
        var contentColor = buttonColors.disabledContentColor
        val primaryColor = buttonColors.containerColor
        // Skips only when the low two bits of changed are 2 and the composer is skipping; any
        // other mask composes the content again.
        if ((changed and 3) == 2 && (o as Composer).skipping) {
            (o as Composer).skipToGroupEnd()
        } else {
            scope.value = Unit
            val constraintScope = layoutScope
            // The helpers hash is captured before the content is emitted. If it differs after,
            // onClose runs as a side effect. (The layout resets the scope before this content.)
            val helpersHash = constraintScope.helpersHashCode
            val composer = o as Composer
            composer.startReplaceGroup(455818937)
            // Three references are made on every pass even when a wing is absent, so the centre
            // always uses the second one.
            val (startRef, centerRef, endRef) = constraintScope.createRefs()
            val data = state
            val startIcon = data.iconStart
            val modifierCompanion = Modifier
            val empty = Composer.Empty
            // An absent wing still opens and closes an empty group with its own key, keeping the
            // group structure the same shape in both cases.
            if (startIcon == null) {
                composer.startReplaceGroup(455785734)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(455785735)
                // Each wing takes half the layout's width.
                val wingModifier = modifierCompanion.fillMaxWidth(0.5f).height(WingedPlayButtonDefaults.wingHeight)
                // ICON_START is stored with h0 only when L returns the empty marker Composer.Empty;
                // otherwise the stored block is reused.
                var block = composer.rememberedValue()
                if (block === empty) {
                    block = ConstrainAsBlock.ICON_START
                    composer.updateRememberedValue(block)
                }
                @Suppress("UNCHECKED_CAST")
                val constrained = with(constraintScope) { wingModifier.constrainAs(startRef, block as ConstrainScope.() -> Unit) }
                composer.compose { WingedPlayButton(startIcon, constrained, SideAlignment.START, data.isOffline, data.disabledStyle) }
                composer.endReplaceGroup()
            }
            val endIcon = data.iconEnd
            if (endIcon == null) {
                composer.startReplaceGroup(456409485)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(456409486)
                val wingModifier = modifierCompanion.fillMaxWidth(0.5f).height(WingedPlayButtonDefaults.wingHeight)
                var block = composer.rememberedValue()
                if (block === empty) {
                    block = ConstrainAsBlock.ICON_END
                    composer.updateRememberedValue(block)
                }
                @Suppress("UNCHECKED_CAST")
                val constrained = with(constraintScope) { wingModifier.constrainAs(endRef, block as ConstrainScope.() -> Unit) }
                composer.compose { WingedPlayButton(endIcon, constrained, SideAlignment.END, data.isOffline, data.disabledStyle) }
                composer.endReplaceGroup()
            }
            composer.startReplaceGroup(1538766185)
            val center = data.centerButton
            // A ProgressIndicator centre is always enabled; an Icon centre takes onClick and
            // enabled from its data.
            val onClick = when (center) {
                is Icon -> center.data.onClick
                is ProgressIndicator -> center.onClick
            }
            val enabled = when (center) {
                is Icon -> center.data.enabled
                is ProgressIndicator -> true
            }
            val sizeModifier = modifierCompanion.size(WingedPlayButtonDefaults.centerSize)
            // Remembered like the wing blocks, so the same ICON_CENTER instance is passed to
            // constrainAs on later compositions.
            var centerBlock = composer.rememberedValue()
            if (centerBlock === empty) {
                centerBlock = ConstrainAsBlock.ICON_CENTER
                composer.updateRememberedValue(centerBlock)
            }
            val transparent = Color.Transparent
            @Suppress("UNCHECKED_CAST")
            val centerModifier = with(constraintScope) { sizeModifier.constrainAs(centerRef, centerBlock as ConstrainScope.() -> Unit) }
                .clip(CircleShape)
                .shadow(Dp(8f), ambientColor = transparent, spotColor = transparent)
            // For example, a disabled centre whose disabled content colour is unspecified gets
            // disabledContainerColor as container and the theme's onSurface as content.
            val containerColor = if (enabled) primaryColor else buttonColors.disabledContainerColor
            if (enabled) {
                composer.startReplaceGroup(-224410971)
                composer.endReplaceGroup()
                contentColor = buttonColors.contentColor
            } else if (contentColor == Color.Unspecified) {
                // No disabled content colour set: take it from the theme
                composer.startReplaceGroup(-224406005)
                contentColor = composer.compose { MaterialTheme.colorScheme.onSurface }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-224403861)
                composer.endReplaceGroup()
            }
            // The computed colours go into the enabled slots, and the Button below is always
            // passed true for enabled, so the disabled look comes only from these colours and the
            // icon.
            val centerColors = buttonColors.copy(containerColor, contentColor, buttonColors.disabledContainerColor, buttonColors.disabledContentColor)
            val zero = 0f
            val iconContent = WingedPlayButtonIcon(center, data, enabled)
            composer.compose {
                // The Button's content lambda forwards its RowScope receiver and the current
                // composer to the icon content with a changed mask of 0.
                Button(onClick, centerModifier, true, colors = centerColors, contentPadding = PaddingValues(Dp(zero), Dp(zero), Dp(zero), Dp(zero))) {
                    iconContent.invoke(this, currentComposer, 0)
                }
            }
            // The first end closes the centre group opened with 1538766185, the second the outer
            // group opened before the references were made.
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            if (constraintScope.helpersHashCode != helpersHash) {
                @Suppress("UNCHECKED_CAST")
                composer.compose { SideEffect(onClose as () -> Unit) }
            }
        }
        return Unit
    }
}
