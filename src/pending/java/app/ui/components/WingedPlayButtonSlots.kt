package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import f0.d2_2
import f0.s1_2

class WingedPlayButtonSlots(
    val scope: h1.b1_2,
    val layoutScope: z3.j,
    val onClose: Function0<*>,
    val state: WingedPlayButtonWithExtraActionsDataBase,
    val colors: e1.a_2
) : kotlin.jvm.internal.Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o2: Any?): Any? {
        val changed = (o2 as Number).toInt()
        val buttonColors = colors
        var contentColor = buttonColors.d
        val primaryColor = buttonColors.a
        // Nothing is emitted when the low two bits equal 2 and A() returns true.
        if ((changed and 3) == 2 && (o as Composer).skipping) {
            (o as Composer).skipToGroupEnd()
        } else {
            scope.setValue(Unit)
            val constraintScope = layoutScope
            // The b value is captured before e(). If it differs after the content is emitted,
            // onClose is handed to h1.k_2.h.
            val helpersHash = constraintScope.b
            constraintScope.e()
            val composer = o as Composer
            composer.startReplaceGroup(455818937)
            val refs = constraintScope.d().a as z3.j
            val startRef = refs.c()
            val centerRef = refs.c()
            val endRef = refs.c()
            val data = state
            val startIcon = data.iconStart
            val modifierCompanion = Modifier
            val empty = Composer.Empty
            // A missing wing still opens and closes its own W key, so nothing is laid out for it.
            if (startIcon == null) {
                composer.startReplaceGroup(455785734)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(455785735)
                // Each wing is given half the width and WingedPlayButtonDefaults.wingHeight.
                val wingModifier = d2_2.e(d2_2.d(modifierCompanion, 0.5f), WingedPlayButtonDefaults.wingHeight)
                // ICON_START is stored with h0 only when L returns the empty marker Composer.Empty;
                // otherwise the stored block is reused.
                var block = composer.rememberedValue()
                if (block === empty) {
                    block = ConstrainAsBlock.ICON_START
                    composer.updateRememberedValue(block)
                }
                Wings.Wing(
                    startIcon,
                    z3.j.b(wingModifier, startRef, block as Function1<*, *>),
                    SideAlignment.START,
                    data.isOffline,
                    data.style,
                    composer,
                    384
                )
                composer.endReplaceGroup()
            }
            val endIcon = data.iconEnd
            if (endIcon == null) {
                composer.startReplaceGroup(456409485)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(456409486)
                val wingModifier = d2_2.e(d2_2.d(modifierCompanion, 0.5f), WingedPlayButtonDefaults.wingHeight)
                var block = composer.rememberedValue()
                if (block === empty) {
                    block = ConstrainAsBlock.ICON_END
                    composer.updateRememberedValue(block)
                }
                Wings.Wing(
                    endIcon,
                    z3.j.b(wingModifier, endRef, block as Function1<*, *>),
                    SideAlignment.END,
                    data.isOffline,
                    data.style,
                    composer,
                    384
                )
                composer.endReplaceGroup()
            }
            composer.startReplaceGroup(1538766185)
            val center = data.centerButton
            // A progress indicator is always treated as enabled and uses its own onClick.
            val onClick = when (center) {
                is IconButtonData -> center.data.onClick
                is ProgressIndicatorData -> center.onClick
            }
            val enabled = when (center) {
                is IconButtonData -> center.data.isEnabled
                is ProgressIndicatorData -> true
            }
            val sizeModifier = d2_2.i(modifierCompanion, WingedPlayButtonDefaults.centerSize)
            var centerBlock = composer.rememberedValue()
            if (centerBlock === empty) {
                centerBlock = ConstrainAsBlock.ICON_CENTER
                composer.updateRememberedValue(centerBlock)
            }
            val transparent = d2.v_2.b
            val centerModifier = a2.i_2.h(
                a2.i_2.b(z3.j.b(sizeModifier, centerRef, centerBlock as Function1<*, *>), n0.f_2.a),
                8f,
                null,
                false,
                transparent,
                transparent,
                6
            )
            // Disabled buttons use buttonColors.c as the container colour.
            val containerColor = if (enabled) primaryColor else buttonColors.c
            if (enabled) {
                composer.startReplaceGroup(-224410971)
                composer.endReplaceGroup()
                contentColor = primaryColor
            } else if (d2.v_2.c(contentColor, d2.v_2.g)) {
                // No disabled content colour set: take it from the theme
                composer.startReplaceGroup(-224406005)
                contentColor = e1.b_2.b(composer.consume(e1.j.a) as e1.i_2).d
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-224403861)
                composer.endReplaceGroup()
            }
            // The disabled slots keep c and d, so only the enabled pair changes.
            val centerColors = buttonColors.a(containerColor, contentColor, buttonColors.c, buttonColors.d)
            // All four padding sides of the centre button are 0.
            val zero = 0f
            e1.p0_2.a(
                onClick,
                centerModifier,
                true,
                null,
                centerColors,
                null,
                null,
                s1_2(zero, zero, zero, zero),
                null,
                p1.i_2.c(1013069191, WingedPlayButtonIcon(center, data, enabled), composer),
                composer,
                817889664,
                360
            )
            // These close W(1538766185) and W(455818937), innermost first.
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            if (constraintScope.b != helpersHash) {
                h1.k_2.h(onClose, composer)
            }
        }
        return Unit
    }
}
