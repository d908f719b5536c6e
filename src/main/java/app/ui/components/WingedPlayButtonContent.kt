/*
 * Draws one wing of the winged play button: a full-size box with a radial gradient background and
 * side-dependent padding, holding a centred icon. The invoke method emits the box as a layout node
 * by hand, then composes the icon before ending the node, so the icon becomes the box's child. The
 * alignment picks both the gradient centre and which padding is used. isOffline and
 * ignoreDefaultIconColorFilter decide the icon tint.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.ui.compose.compose
import com.obrezo.jr.R
import java.util.Arrays

@OptIn(InternalComposeApi::class)
class WingedPlayButtonContent(
    val items: List<Pair<*, *>>,
    val alignment: SideAlignment,
    val buttonSize: Float,
    val startPadding: PaddingValues,
    val endPadding: PaddingValues,
    val playData: IconButtonData,
    val disabled: Boolean,
    val isOffline: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        o as RowScope
        val changed = o2 as Int
        val composer = o1 as Composer
        // Skips only when the composer is skipping and bits 0x11 of changed equal 16; for example,
        // changed 16 with a skipping composer jumps to the group end, while changed 0 always
        // recomposes.
        if (((changed and 0x11) != 16 || !composer.skipping)) {
            val fill = Modifier.fillMaxSize()
            val pairs = items.toTypedArray()
            // The copy is the array used as gradient stops; the later cast is unchecked, so each
            // entry of items must be a Float to Color pair.
            val stops = Arrays.copyOf(pairs, pairs.size)

            val anchor = when (alignment) {
                SideAlignment.START -> Float.POSITIVE_INFINITY
                SideAlignment.END -> 0f
            }

            // With buttonSize 40, the gradient centre sits 20 down and the radius is 36; START
            // puts the centre at infinite x, END at x 0.
            val spacing = buttonSize / 2f
            val subSpacing = buttonSize * 0.9f

            // Gradient centre packed as an offset of (anchor, buttonSize / 2)
            @Suppress("UNCHECKED_CAST")
            val brush = Brush.radialGradient(
                *(stops as Array<Pair<Float, Color>>),
                center = Offset(anchor, spacing),
                radius = subSpacing
            )
            // Stays null when the icon asks to ignore the default tint, so TintedIcon then gets no
            // filter.
            var colorFilter: ColorFilter? = null
            val background = fill.background(brush)

            val padding: PaddingValues = when (alignment) {
                SideAlignment.START -> startPadding
                SideAlignment.END -> endPadding
            }

            val paddedModifier = background.padding(padding)
            val measurePolicy = LayoutNodes.boxPolicy(Alignment.Center, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier = composer.materialize(paddedModifier)
            val factory = LayoutNodes.factory()
            // The node must be created on insert or reused otherwise before its policy, locals,
            // key hash and materialized modifier are set, and endNode below closes it only after
            // the icon is composed.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            LayoutNodes.setMeasurePolicy(composer, measurePolicy)
            LayoutNodes.setLocals(composer, localMap)
            LayoutNodes.setKeyHash(composer, compositeKeyHash)
            LayoutNodes.setModifier(composer, modifier)

            val icon = playData
            val sizedModifier = icon.modifier.size(icon.iconSizeDp)
            // The disabled look is added only when disabled is true.
            val iconModifier = PlayerButtonContent.thenIf(sizedModifier, disabled, PlayerButtonContent.disabledLook(ButtonStyle.SOFT))
            val painter = composer.compose { painterResource(icon.icon) }
            if (icon.ignoreDefaultIconColorFilter) {
                // Both branches open a replace group with its own key so the composer keeps the
                // untinted and tinted cases apart; this one is empty.
                composer.startReplaceGroup(1744307030)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1744846361)
                val tint = composer.compose {
                    colorResource(
                        if (isOffline) {
                            R.color.component__winged_play_button__offline__icon
                        } else {
                            R.color.component__winged_play_button__icon
                        }
                    )
                }
                colorFilter = ColorFilter.tint(tint)
                composer.endReplaceGroup()
            }
            val filter = colorFilter
            composer.compose { PlayerButtonContent.TintedIcon(iconModifier, painter, icon.contentDescription, icon.contentScale, filter) }
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
