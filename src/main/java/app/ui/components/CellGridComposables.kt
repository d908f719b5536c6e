/*
 * Composes the cells of a content grid: an image cell that is faded when its item is not playable
 * and clickable only when given a click handler, and a row of small state icons. Both functions
 * drive the composer directly. Each opens a restart group and folds the caller's changed bits and
 * the composer's own comparisons into a dirty mask. The body is skipped when that mask reports no
 * change and the composer is skipping; otherwise layout nodes are emitted. After the group closes,
 * each registers a lambda object built from its arguments with the recompose scope.
 */
package app.ui.components

import androidx.compose.ui.res.colorResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import com.obrezo.jr.R
import app.content3.ContentItem
import app.content3.StateIcon
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

@OptIn(InternalComposeApi::class)
object CellGridComposables {
    /**
     * Image cell for [item], dimmed when the item is disabled and clickable when [onClick] is given.
     */
    @JvmStatic
    fun drawImageCell(
        modifier: Modifier,
        item: ContentItem,
        imageRes: Int,
        imageKeys: List<*>,
        additionalOverlay: Function3<Any?, Any?, Any?, Any?>?,
        onClick: (() -> Unit)?,
        onLongClick: (() -> Unit)?,
        inTypeName: Function3<Any?, Any?, Any?, Any?>?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        composer.startRestartGroup(760358576)
        // Bit 0 of defaults marks an omitted modifier. An omitted parameter counts as unchanged,
        // so its slot is set directly instead of being compared.
        val modifierDefault = defaults and 1
        var cellModifier = modifier
        var dirty = if (modifierDefault != 0) {
            changed or 6
        } else if ((changed and 6) == 0) {
            (if (composer.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        // Each parameter owns a slot in the changed and dirty masks. When the caller leaves the
        // slot empty, the composer compares the value itself. It sets the slot's upper bit when
        // the value differs and the lower bit when it matches; for item that is 32 or 16.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(item)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            // The imageRes slot is set to its unchanged value without asking the composer, so a
            // different imageRes alone does not register as a change in this mask.
            dirty = dirty or 0x80
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changedInstance(imageKeys)) 2048 else 1024)
        }
        val overlayDefault = defaults and 0x10
        var overlay = additionalOverlay
        if (overlayDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changedInstance(additionalOverlay)) 16384 else 8192)
        }
        val clickDefault = defaults and 0x20
        var clickListener = onClick
        if (clickDefault != 0) {
            dirty = dirty or 0x30000
        } else if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composer.changedInstance(onClick)) 131072 else 65536)
        }
        val longClickDefault = defaults and 0x40
        var longClickListener = onLongClick
        if (longClickDefault != 0) {
            dirty = dirty or 0x180000
        } else if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composer.changedInstance(onLongClick)) 1048576 else 524288)
        }
        val typeNameDefault = defaults and 0x80
        var typeName = inTypeName
        if (typeNameDefault != 0) {
            dirty = dirty or 0xc00000
        } else if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.changedInstance(inTypeName)) 8388608 else 4194304)
        }
        var image = imageRes
        // The mask keeps bit 0 and the lower bit of every parameter slot. It equals the constant
        // only when every slot reads unchanged and bit 0 is clear; even then the body runs if the
        // composer is not skipping.
        if (((dirty and 0x492493) != 4793490 || !composer.skipping)) {
            composer.startDefaults()
            var clickModifier: Modifier = Modifier
            // When bit 0 of changed is set and the composer's defaults are still valid, default
            // resolution is skipped and the parameters are used as passed.
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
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
                // Bit 2 of defaults stands for an omitted imageRes, which falls back to the
                // placeholder drawable.
                if ((defaults and 4) != 0) {
                    image = R.drawable.placeholder_art
                }
                if (typeNameDefault != 0) {
                    typeName = null
                }
            }
            composer.endDefaults()
            val fillModifier = cellModifier.fillMaxWidth()
            val alpha: Float
            // Each branch opens a replace group under its own key, so the slot table stays aligned
            // whether or not the dimension resource is read.
            if (item.isPlayable()) {
                composer.startReplaceGroup(1250687630)
                composer.endReplaceGroup()
                alpha = 1.0f
            } else {
                composer.startReplaceGroup(560168157)
                alpha = composer.compose { floatResource(R.dimen.disabled_control_alpha) }
                composer.endReplaceGroup()
            }
            val alphaModifier = fillModifier.alpha(alpha)
            // Without a click handler the cell is not interactive even when onLongClick is set,
            // because the long-click handler is attached only through combinedClickable.
            if (clickListener != null) {
                val combinedClick = clickModifier.combinedClickable(onLongClick = longClickListener, onClick = clickListener)
                if (combinedClick != null) {
                    clickModifier = combinedClick
                }
            }
            // The cell content gets the resolved values, so an omitted image shows the
            // placeholder, and an omitted overlay or type name arrives as null.
            val cellContent = ImageCellContent(item, imageKeys, image, typeName, overlay)
            composer.compose { BoxWithConstraints(
                alphaModifier.then(clickModifier)
            ) { cellContent(this, currentComposer, 0) } }
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        // The replay lambda is built from the resolved values together with the original changed
        // and defaults bits.
        if (scope != null) {
            scope.updateScope(TabLambda(
                cellModifier, item, image, imageKeys, overlay, clickListener, longClickListener, typeName, changed, defaults
            ) as (Composer, Int) -> Unit)
        }
    }

    /**
     * Row of tinted icons, one for each [StateIcon] contained in [states]; draws nothing when empty.
     */
    @JvmStatic
    fun drawSelectedIcons(states: Set<StateIcon>, composer: Composer, changed: Int) {
        composer.startRestartGroup(-243843725)
        val dirty = (if (composer.changedInstance(states)) 4 else 2) or changed
        // Only states is compared. The body is skipped when bits 0 and 1 of dirty read 2, meaning
        // unchanged and not forced, and the composer is skipping.
        if (((dirty and 3) != 2 || !composer.skipping)) {
            // An empty set closes the restart group before any node is emitted and returns, so no
            // row is created. A replay lambda is still registered when a scope exists.
            if (states.isEmpty()) {
                val scope = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateScope(SetLambda(states, changed, 0) as (Composer, Int) -> Unit)
                    return
                }
                return
            }
            val modifier = Modifier
            val rowModifier = modifier.fillMaxWidth(1.0f)
            val rowPolicy = LayoutNodes.rowPolicy(Arrangement.Start, Alignment.CenterVertically, composer, 6)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materializedModifier = composer.materialize(rowModifier)
            val nodeFactory = LayoutNodes.factory()
            // The row node is created from the factory on first composition and reused afterwards.
            // The four setters update its policy, locals, key hash and modifier before any child
            // is emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            LayoutNodes.setMeasurePolicy(composer, rowPolicy)
            LayoutNodes.setLocals(composer, locals)
            LayoutNodes.setKeyHash(composer, keyHash)
            LayoutNodes.setModifier(composer, materializedModifier)
            composer.startReplaceGroup(1265569344)
            // Keep the declared order of all states, limited to the given ones
            val allStates = StateIcon.entries.toList() as Iterable<*>
            val activeStates = ArrayList<Any?>()
            // Example: if states holds the third and first entries, the icons come out first and
            // then third, whatever order the set iterates in.
            for (state in allStates) {
                if (states.contains(state as StateIcon)) {
                    activeStates.add(state)
                }
            }
            val count = activeStates.size
            for (index in 0 until count) {
                val state = activeStates[index] as StateIcon
                // Each icon has its own 2 dp spacer before it, so even the first icon is inset
                // from the row's start.
                composer.compose { Spacer(Modifier.width(2.dp)) }
                val iconModifier = modifier.size(12.dp)
                val tint = composer.compose { colorResource(R.color.component__square_content_cell__state_icon_tint) }
                composer.compose { StateIconImage(state, iconModifier, ColorFilter.tint(tint)) }
            }
            composer.endReplaceGroup()
            // Closes the row only after the replace group ends, so every spacer and icon becomes a
            // child of that row.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup() ?: return
        scope.updateScope(SetLambda(states, changed, 1) as (Composer, Int) -> Unit)
    }
}
