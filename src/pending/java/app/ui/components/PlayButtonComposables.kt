package app.ui.components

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
    composer: h1.p_2,
    changed: Int,
) {
    val composerImpl = composer as h1.t_2
    composerImpl.Y(506147995)
    // Each argument owns two bits: data sets 4 (changed) or 2, and colors sets 32 or 16. The
    // caller's changed bits are ORed in.
    val dirty = (if (composerImpl.f(data)) 4 else 2) or changed or (if (composerImpl.f(colors)) 32 else 16)
    // Skips the body when nothing relevant changed
    if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
        val sizeModifier = d2_2.i(w1.m_2.a, iconSize)
        val borderColor = ua.s_2.h(composerImpl, R.color.component__winged_play_button__outer_button_border)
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
        composerImpl.R()
    }
    // The restart lambda is given the caller's original changed value, not the computed dirty
    // value.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = RestartScopeLambdas(data, changed, 6, colors)
    }
}

/**
 * Row with the wings graphic followed by the main play button, when there is one.
 */
fun drawStyledButton(
    buttonData: WingedPlayButtonWithExtraActionsData,
    composer: h1.p_2,
    changed: Int,
) {
    val composerImpl = composer as h1.t_2
    composerImpl.Y(1078710343)
    val dirty = (if (composerImpl.f(buttonData)) 4 else 2) or changed
    if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
        val containerColor = ua.s_2.h(composerImpl, R.color.component__winged_play_button__outer_button)
        val unspecified = d2.v_2.g
        val colors = e1.a_2(containerColor, unspecified, unspecified, unspecified)
        val verticalAlignment = w1.c_2.C
        val rowPolicy = w1_2.a(f0.j.a, verticalAlignment, composerImpl, 48)
        val rowKeyHash = composerImpl.T.hashCode()
        val rowLocals = composerImpl.l()
        val modifier = w1.m_2.a
        val rowModifier = w1.a_2.c(composerImpl, modifier)
        val nodeFactory = w2.g.b
        composerImpl.a0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.k0()
        }
        val setMeasurePolicy = w2.g.f
        h1.k_2.v(composerImpl, rowPolicy, setMeasurePolicy)
        val setLocals = w2.g.e
        h1.k_2.v(composerImpl, rowLocals, setLocals)
        val setKeyHash = w2.g.g
        h1.k_2.p(composerImpl, rowKeyHash, setKeyHash)
        val keyHashUpdate = w2.g.h
        h1.k_2.s(composerImpl, keyHashUpdate)
        val setModifier = w2.g.d
        h1.k_2.v(composerImpl, rowModifier, setModifier)

        // The first spacer is buttonSize + spacing wide (45 + 12 = 57), and a 12-wide gap
        // separates the wings from the button box.
        val spacing = 12f
        val buttonSize = iconSize
        f0.d_2.g(composerImpl, d2_2.l(modifier, buttonSize + spacing))
        WingsGraphicComposables.drawSimple(buttonData.wingsData, composerImpl, 0)
        f0.d_2.g(composerImpl, d2_2.l(modifier, spacing))

        val boxModifier = d2_2.i(modifier, buttonSize)
        val boxPolicy = f0.q_2.d(w1.c_2.e, false)
        val boxKeyHash = composerImpl.T.hashCode()
        val boxLocals = composerImpl.l()
        val materializedBoxModifier = w1.a_2.c(composerImpl, boxModifier)
        composerImpl.a0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.k0()
        }
        h1.k_2.v(composerImpl, boxPolicy, setMeasurePolicy)
        h1.k_2.v(composerImpl, boxLocals, setLocals)
        a0.m_2.p(boxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
        h1.k_2.v(composerImpl, materializedBoxModifier, setModifier)

        val mainButtonData = buttonData.mainButtonData
        // Without main button data, the box stays empty but keeps its size, so the row width does
        // not change.
        if (mainButtonData == null) {
            composerImpl.W(2059409758)
            composerImpl.p(false)
        } else {
            composerImpl.W(2059409759)
            drawPlayButton(mainButtonData, colors, composerImpl, 0)
            composerImpl.p(false)
        }
        composerImpl.p(true)
        composerImpl.p(true)
    } else {
        composerImpl.R()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = StyledButtonRestartScope(buttonData, changed)
    }
}
