package app.ui.components

import com.obrezo.jr.R
import content.ContentItem
import content.ContentState
import f0.d2_2
import f0.w1_2
import gestures.ClickModifiers

object CellGridComposables {
    init {
        CellGridDefaults()
        lx.b0_2.h0(ContentState.ALL)
    }

    /**
     * Image cell for [item], dimmed when the item is disabled and clickable when [onClick] is given.
     */
    @JvmStatic
    fun drawImageCell(
        modifier: w1.p_2?,
        item: ContentItem,
        imageRes: Int,
        imageKeys: List<*>,
        additionalOverlay: yx.c_2?,
        onClick: (() -> Unit)?,
        onLongClick: (() -> Unit)?,
        inTypeName: yx.c_2?,
        composer: h1.p_2,
        changed: Int,
        defaults: Int,
    ) {
        val composerImpl = composer as h1.t_2
        composerImpl.Y(760358576)
        val modifierDefault = defaults and 1
        var cellModifier = modifier
        // Bit groups per parameter: modifier 0x6, item 0x30, imageRes 0x180, imageKeys 0xc00,
        // overlay 0x6000, onClick 0x30000, onLongClick 0x180000, typeName 0xc00000. An omitted
        // parameter sets its whole group.
        var dirty = if (modifierDefault != 0) {
            changed or 6
        } else if ((changed and 6) == 0) {
            (if (composerImpl.f(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.h(item)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            // imageRes is never compared; its group always gets 0x80.
            dirty = dirty or 0x80
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.h(imageKeys)) 2048 else 1024)
        }
        val overlayDefault = defaults and 0x10
        var overlay = additionalOverlay
        if (overlayDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.h(additionalOverlay)) 16384 else 8192)
        }
        val clickDefault = defaults and 0x20
        var clickListener = onClick
        if (clickDefault != 0) {
            dirty = dirty or 0x30000
        } else if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composerImpl.h(onClick)) 131072 else 65536)
        }
        val longClickDefault = defaults and 0x40
        var longClickListener = onLongClick
        if (longClickDefault != 0) {
            dirty = dirty or 0x180000
        } else if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composerImpl.h(onLongClick)) 1048576 else 524288)
        }
        val typeNameDefault = defaults and 0x80
        var typeName = inTypeName
        if (typeNameDefault != 0) {
            dirty = dirty or 0xc00000
        } else if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composerImpl.h(inTypeName)) 8388608 else 4194304)
        }
        var image = imageRes
        // The mask takes bit 0 and the lower bit of each group. 4793490 (0x492492) is that same
        // set without bit 0.
        if (composerImpl.O(dirty and 1, (dirty and 0x492493) != 4793490)) {
            composerImpl.T()
            var clickModifier: w1.p_2 = w1.m_2.a
            if ((changed and 1) != 0 && !composerImpl.y()) {
                composerImpl.R()
            } else {
                // Apply the default values of omitted parameters
                if (modifierDefault != 0) {
                    cellModifier = clickModifier
                }
                if (overlayDefault != 0) {
                    overlay = null
                }
                if (clickDefault != 0) {
                    clickListener = null
                }
                if (longClickDefault != 0) {
                    longClickListener = null
                }
                image = R.drawable.placeholder_art
                if (typeNameDefault != 0) {
                    typeName = null
                }
            }
            composerImpl.q()
            val fillModifier = f0.d_2.i(cellModifier)
            val alpha: Float
            // Enabled items are fully opaque. Disabled ones take their alpha from the
            // disabled_control_alpha dimension.
            if (item.isEnabled()) {
                composerImpl.W(1250687630)
                composerImpl.p(false)
                alpha = 1.0f
            } else {
                composerImpl.W(560168157)
                alpha = hb.a_2.l(composerImpl, R.dimen.disabled_control_alpha)
                composerImpl.p(false)
            }
            val alphaModifier = a2.i_2.a(fillModifier, alpha)
            // Only onClick makes the cell clickable. A long-click handler alone adds nothing. A
            // null result leaves the empty modifier in place.
            if (clickListener != null) {
                val combinedClick = ClickModifiers.combinedClickable(clickModifier, clickListener, longClickListener)
                if (combinedClick != null) {
                    clickModifier = combinedClick
                }
            }
            f0.d_2.a(
                alphaModifier.e(clickModifier),
                null,
                p1.i_2.c(-1499870330, ImageCellContent(item, imageKeys, image, typeName, overlay), composerImpl),
                composerImpl,
                3072,
                6
            )
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.r()
        if (scope != null) {
            // The restart scope gets the resolved values together with the caller's original
            // changed and defaults flags.
            scope.d = ImageCellRestartScope(
                cellModifier, item, image, imageKeys, overlay, clickListener, longClickListener, typeName, changed, defaults
            )
        }
    }

    /**
     * Row of tinted icons, one for each [ContentState] contained in [states]; draws nothing when empty.
     */
    @JvmStatic
    fun drawSelectedIcons(states: Set<ContentState>, composer: h1.p_2, changed: Int) {
        val composerImpl = composer as h1.t_2
        composerImpl.Y(-243843725)
        val dirty = (if (composerImpl.h(states)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            // An empty set emits no row at all. The restart scope is still registered before
            // returning.
            if (states.isEmpty()) {
                val scope = composerImpl.r()
                if (scope != null) {
                    scope.d = SelectedIconsRestartScope(states, changed, 0)
                    return
                }
                return
            }
            val modifier = w1.m_2.a
            val rowModifier = d2_2.d(modifier, 1.0f)
            val rowPolicy = w1_2.a(f0.j.b, w1.c_2.B, composerImpl, 6)
            val keyHash = composerImpl.T.hashCode()
            val locals = composerImpl.l()
            val materializedModifier = w1.a_2.c(composerImpl, rowModifier)
            val nodeFactory = w2.g.b
            composerImpl.a0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.k0()
            }
            h1.k_2.v(composerImpl, rowPolicy, w2.g.f)
            h1.k_2.v(composerImpl, locals, w2.g.e)
            h1.k_2.p(composerImpl, keyHash, w2.g.g)
            h1.k_2.s(composerImpl, w2.g.h)
            h1.k_2.v(composerImpl, materializedModifier, w2.g.d)
            composerImpl.W(1265569344)
            // Keep the declared order of all states, limited to the given ones
            val allStates = lx.b0_2.S(ContentState.ALL) as Iterable<*>
            val activeStates = ArrayList<Any?>()
            for (state in allStates) {
                if (states.contains(state as ContentState)) {
                    activeStates.add(state)
                }
            }
            val count = activeStates.size
            // Each icon is 12 wide and is preceded by a 2-wide element, including the first icon.
            for (index in 0 until count) {
                val state = activeStates[index] as ContentState
                hb.a_2.c(2f, composerImpl, 6)
                val iconModifier = d2_2.i(modifier, 12f)
                val tint = ua.s_2.h(composerImpl, R.color.component__square_content_cell__state_icon_tint)
                StateIconComposables.drawStateIcon(state, iconModifier, d2.m_2(5, tint), composerImpl, 48, 0)
            }
            composerImpl.p(false)
            composerImpl.p(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.r() ?: return
        scope.d = SelectedIconsRestartScope(states, changed, 1)
    }
}
