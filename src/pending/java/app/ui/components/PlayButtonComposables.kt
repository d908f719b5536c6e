package app.ui.components

import androidx.compose.ui.res.colorResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import buttons.IconButtonContent
import com.obrezo.jr.R
import f0.d2_2
import f0.s1_2
import f0.w1_2
import scopes.RestartScopeLambdas

/**
 * Serves as the play button diameter here, and in drawStyledButton as the button box size and part
 * of the leading spacer width.
 */
internal const val iconSize = 45f

/**
 * Round play button clipped to a circle with an outer border ring.
 */
fun drawPlayButton(
    data: IconButtonData,
    colors: e1.a_2,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as Composer
    composerImpl.startRestartGroup(506147995)
    // Each argument owns two bits: data sets 4 (changed) or 2, and colors sets 32 or 16. The
    // caller's changed bits are ORed in.
    val dirty = (if (composerImpl.changed(data)) 4 else 2) or changed or (if (composerImpl.changed(colors)) 32 else 16)
    // Skips the body when nothing relevant changed
    if (((dirty and 0x13) != 18 || !composerImpl.skipping)) {
        val sizeModifier = d2_2.i(Modifier, iconSize)
        val borderColor = composerImpl.compose { colorResource(R.color.component__winged_play_button__outer_button_border) }
        val circleShape = n0.f_2.a
        val borderBrush = d2.u0_2(borderColor)
        // The border and the clip use the same circle shape, so the ring follows the clipped edge.
        val buttonModifier = a2.i_2.b(sizeModifier.e(z.s_2(1f, borderBrush, circleShape)), circleShape)
        val noPadding = 0f
        // The button gets no inner padding on any side, so its content uses the full icon size.
        val contentPadding = s1_2(noPadding, noPadding, noPadding, noPadding)
        // The last flags shift the colors bits up by 9 into 0xe000. For example, 32 shl 9 = 16384
        // = 0x4000. The data bits shifted the same way fall outside the mask and are dropped.
        e1.p0_2.a(
            data.onClick,
            buttonModifier,
            false,
            null,
            colors,
            null,
            null,
            contentPadding,
            null,
            p1.i_2.c(-93723989, IconButtonContent(data, 12), composerImpl),
            composerImpl,
            ((dirty shl 9) and 0xe000) or 0x30c00000,
            364
        )
    } else {
        composerImpl.skipToGroupEnd()
    }
    // The restart lambda is given the caller's original changed value, not the computed dirty
    // value.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope(RestartScopeLambdas(data, changed, 6, colors) as (Composer, Int) -> Unit)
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
    val composerImpl = composer as Composer
    composerImpl.startRestartGroup(1078710343)
    val dirty = (if (composerImpl.changed(buttonData)) 4 else 2) or changed
    if (((dirty and 3) != 2 || !composerImpl.skipping)) {
        val containerColor = composerImpl.compose { colorResource(R.color.component__winged_play_button__outer_button) }
        val unspecified = d2.v_2.g
        val colors = e1.a_2(containerColor, unspecified, unspecified, unspecified)
        val verticalAlignment = w1.c_2.C
        val rowPolicy = w1_2.a(f0.j.a, verticalAlignment, composerImpl, 48)
        val rowKeyHash = composerImpl.compoundKeyHash
        val rowLocals = composerImpl.currentCompositionLocalMap
        val modifier = Modifier
        val rowModifier = composerImpl.materialize(modifier)
        val nodeFactory = LayoutNodes.factory()
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        LayoutNodes.setMeasurePolicy(composerImpl, rowPolicy)
        LayoutNodes.setLocals(composerImpl, rowLocals)
        val setKeyHash = w2.g.g
        LayoutNodes.setKeyHash(composerImpl, rowKeyHash)
        LayoutNodes.setModifier(composerImpl, rowModifier)

        // The first spacer is buttonSize + spacing wide (45 + 12 = 57), and a 12-wide gap
        // separates the wings from the button box.
        val spacing = 12f
        val buttonSize = iconSize
        f0.d_2.g(composerImpl, d2_2.l(modifier, buttonSize + spacing))
        WingsGraphicComposables.drawSimple(buttonData.wingsData, composerImpl, 0)
        f0.d_2.g(composerImpl, d2_2.l(modifier, spacing))

        val boxModifier = d2_2.i(modifier, buttonSize)
        val boxPolicy = f0.q_2.d(w1.c_2.e, false)
        val boxKeyHash = composerImpl.compoundKeyHash
        val boxLocals = composerImpl.currentCompositionLocalMap
        val materializedBoxModifier = composerImpl.materialize(boxModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        LayoutNodes.setMeasurePolicy(composerImpl, boxPolicy)
        LayoutNodes.setLocals(composerImpl, boxLocals)
        LayoutNodes.setKeyHash(composerImpl, boxKeyHash)
        LayoutNodes.setModifier(composerImpl, materializedBoxModifier)

        val mainButtonData = buttonData.mainButtonData
        // Without main button data, the box stays empty but keeps its size, so the row width does
        // not change.
        if (mainButtonData == null) {
            composerImpl.startReplaceGroup(2059409758)
            composerImpl.endReplaceGroup()
        } else {
            composerImpl.startReplaceGroup(2059409759)
            drawPlayButton(mainButtonData, colors, composerImpl, 0)
            composerImpl.endReplaceGroup()
        }
        composerImpl.endNode()
        composerImpl.endNode()
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope(StyledButtonRestartScope(buttonData, changed) as (Composer, Int) -> Unit)
    }
}
