/*
 * Builds a winged play button through direct composer calls. drawStyledButton lays out a row with
 * a leading spacer, the wings graphic, a trailing spacer and a fixed-size box. Inside that box it
 * places the round button from drawPlayButton when its data supplies one. Both functions open a
 * restart group and skip their body when the compared parameters are unchanged and the composer is
 * skipping. Each then registers a lambda that reruns the same function with the same arguments.
 * The container colour is chosen in drawStyledButton and passed down as ButtonColors.
 */
@file:JvmName("PlayButtonComposables")
@file:OptIn(InternalComposeApi::class)

package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.materialize
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.ui.compose.LayoutNodes
import app.ui.compose.compose
import com.obrezo.jr.R

/**
 * Size in dp shared by the round button, the box around it and the leading spacer, which keeps the
 * two sides of the wings balanced.
 */
internal const val iconSize = 45f

/**
 * Round play button clipped to a circle with an outer border ring.
 */
fun drawPlayButton(
    data: IconButtonData,
    colors: ButtonColors,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(506147995)
    // data fills the lowest slot with 4 or 2, and colors fills the next with 32 or 16. The check
    // below masks bit 0 and each slot's lower bit, and skips only on 18, meaning both are
    // unchanged.
    val dirty = (if (composer.changed(data)) 4 else 2) or changed or (if (composer.changed(colors)) 32 else 16)
    // Skips the body when nothing relevant changed
    if (((dirty and 0x13) != 18 || !composer.skipping)) {
        val sizeModifier = Modifier.size(Dp(iconSize))
        val borderColor = composer.compose { colorResource(R.color.component__winged_play_button__outer_button_border) }
        val circleShape = CircleShape
        val borderBrush = SolidColor(borderColor)
        // The border and the clip both use CircleShape, so the 1 dp ring and the clipped area
        // share one outline.
        val buttonModifier = sizeModifier.then(Modifier.border(Dp(1f), borderBrush, circleShape)).clip(circleShape)
        val noPadding = 0f
        val contentPadding = PaddingValues(Dp(noPadding), Dp(noPadding), Dp(noPadding), Dp(noPadding))
        // The last flags shift the colors bits up by 9 into 0xe000. For example, 32 shl 9 = 16384
        // = 0x4000. The data bits shifted the same way fall outside the mask and are dropped.
        // The button shows the icon at its own size, tinted with the outer icon colour.
        composer.compose {
            Button(data.onClick, buttonModifier, colors = colors, contentPadding = contentPadding) {
                Image(
                    painterResource(data.icon), data.contentDescription, Modifier.size(data.iconSizeDp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.component__winged_play_button__outer_icon)),
                )
            }
        }
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The rerun passes changed with bit 0 set through LayoutNodes.updateChangedFlags.
        scope.updateScope { c, _ -> drawPlayButton(data, colors, c, LayoutNodes.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Row with the wings graphic followed by the main play button, when there is one.
 */
fun drawStyledButton(
    buttonData: WingedPlayButtonWithExtraActionsData,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(1078710343)
    val dirty = (if (composer.changed(buttonData)) 4 else 2) or changed
    // Only buttonData is compared; the body is skipped when it is unchanged and the composer is
    // skipping.
    if (((dirty and 3) != 2 || !composer.skipping)) {
        val containerColor = composer.compose { colorResource(R.color.component__winged_play_button__outer_button) }
        val unspecified = Color.Unspecified
        // Only the container colour comes from a resource; the other three colours stay
        // Unspecified.
        val colors = ButtonColors(containerColor, unspecified, unspecified, unspecified)
        val verticalAlignment = Alignment.CenterVertically
        val rowPolicy = LayoutNodes.rowPolicy(Arrangement.Start, verticalAlignment, composer, 48)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val modifier = Modifier
        val rowModifier = composer.materialize(modifier)
        val nodeFactory = LayoutNodes.factory()
        // The row node is created on first composition and reused afterwards. It stays open until
        // the second endNode, so all the following children belong to it.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        LayoutNodes.setMeasurePolicy(composer, rowPolicy)
        LayoutNodes.setLocals(composer, rowLocals)
        LayoutNodes.setKeyHash(composer, rowKeyHash)
        LayoutNodes.setModifier(composer, rowModifier)

        val spacing = 12f
        val buttonSize = iconSize
        // The leading spacer is 45 + 12 = 57 dp, matching the trailing 12 dp spacer plus the 45 dp
        // box, so the weighted wings sit centred in the row.
        composer.compose { Spacer(modifier.width(Dp(buttonSize + spacing))) }
        // The wings take the row's width left over by the spacers and the button box.
        val wingsModifier = with(LayoutNodes.rowScope()) { modifier.weight(1f) }
        composer.compose { WingedPlayButton(buttonData.baseData, wingsModifier) }
        composer.compose { Spacer(modifier.width(Dp(spacing))) }

        val boxModifier = modifier.size(Dp(buttonSize))
        val boxPolicy = LayoutNodes.boxPolicy(Alignment.Center, false)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val materializedBoxModifier = composer.materialize(boxModifier)
        // The box is a second reusable node opened inside the row, using the same node factory.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        LayoutNodes.setMeasurePolicy(composer, boxPolicy)
        LayoutNodes.setLocals(composer, boxLocals)
        LayoutNodes.setKeyHash(composer, boxKeyHash)
        LayoutNodes.setModifier(composer, materializedBoxModifier)

        val mainButtonData = buttonData.iconEndOuter
        // A missing iconEndOuter leaves the box empty but still sized, so the wings keep their
        // place. Each branch uses its own replace-group key.
        if (mainButtonData == null) {
            composer.startReplaceGroup(2059409758)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(2059409759)
            drawPlayButton(mainButtonData, colors, composer, 0)
            composer.endReplaceGroup()
        }
        // The first endNode closes the box and the second closes the row, in reverse order of
        // opening.
        composer.endNode()
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { c, _ -> drawStyledButton(buttonData, c, LayoutNodes.updateChangedFlags(changed or 1)) }
    }
}
