/*
 * Renders a reorderable vertical grid inside a constraints scope and overlays an upsell banner on
 * it. invoke works out how many columns fit, then wraps onMove and builds an auto-scroller over
 * gridState. It then builds a ReorderState from the adapter, a remembered coroutine scope, the
 * wrapped move handler, the scroll threshold and the scroller. The grid content comes from
 * GridItemsBuilder with the items, onAction, reorder state and item content. gridState is shared
 * by the viewport amount provider, the scroller, the adapter, the grid and the overlay. Each
 * derived object is kept in a composer slot and rebuilt only when the slot is empty or one of its
 * inputs changes.
 */
package app.compose

import actions.CallbackAction

import android.content.res.Resources

import androidx.compose.runtime.d_2

import callbacks.Callback3
import callbacks.Callback4

import colors.ColorResources

import com.obrezo.jr.R

import composables.ComposableBlock

import app.content3.UpsellItem

import dimens.Dimensions

import draw.StateReader

import foundation.FoundationUi

import graphics.ClipShape

import grid.FixedColumns
import grid.GridState

import gridcontent.GridItemsBuilder

import gridui.Grids

import kotlin.coroutines.EmptyCoroutineContext

import layout.Arrangements
import layout.ConstraintsScope
import layout.ContentPadding
import layout.FillModifiers
import layout.PaddingSpec
import layout.Paddings

import locals.AndroidLocals
import locals.CompositionLocals

import providers.ViewportAmount

import reorder.AutoScroller
import reorder.GridStateAdapter
import reorder.ReorderDefaults
import reorder.ReorderState
import reorder.ScrollMoveMode
import reorder.ScrollPadding

import runtime.ComposeOps
import runtime.ComposerHandle
import runtime.ScopeHolder
import runtime.SlotComposer
import runtime.SlotMarkers

import app.player.session.ModifierRoot

import units.Direction
import units.ScreenDensity

import upsellui.UpsellOverlay

class ReorderableGridContent(
    val gridState: GridState,
    val onMove: Function2<*, *, *>,
    val contentPadding: ContentPadding,
    val items: List<*>,
    val onAction: Function1<*, *>,
    val itemContent: ComposableBlock
) : Callback3 {

    /**
     * arg0 is the constraints scope, arg1 the composer handle and arg2 the change bitmask.
     */
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any {
        val constraintsScope = arg0 as ConstraintsScope
        val composerHandle = arg1 as ComposerHandle
        var changed = arg2 as Int
        // If the bits under mask 6 are clear, the constraints scope is compared and 4 or 2 is ORed
        // in. shouldRender is false only when changed and 0x13 equals 18. For example, incoming 16
        // with an unchanged scope becomes 18, and the body is skipped.
        if ((changed and 6) == 0) {
            changed = changed or if ((composerHandle as SlotComposer).changed(constraintsScope)) 4 else 2
        }
        val shouldRender = (changed and 0x13) != 18
        val composer = composerHandle as SlotComposer
        if (composer.shouldExecute(changed and 1, shouldRender)) {
            // Columns that fit the available width, capped by the configured maximum.
            val columns = Math.min((constraintsScope.maxWidth() / Dimensions.dimension(composer, R.dimen.content_grid_tile_size_min)).toInt(),
                (composer.consume(AndroidLocals.resources) as Resources).getInteger(R.integer.content_grid_max_columns))
            // onMove is wrapped in a MoveCallback, which is rebuilt only when onMove changes or
            // the slot is empty.
            val moveCallback = onMove
            val moveChanged = composer.changed(moveCallback)
            var moveValue = composer.rememberedValue()
            val empty = SlotMarkers.EMPTY
            if (moveChanged || moveValue === empty) {
                moveValue = MoveCallback(moveCallback, null)
                composer.updateRememberedValue(moveValue)
            }
            val onMoveHandler = moveValue as Callback4
            val state = gridState
            // Groups nest here: this outer group holds the amount-provider group and the scope
            // group, and the scroller group sits inside the scope group. The outer group is closed
            // at the second end after the ReorderState group. Opens and ends must stay paired in
            // this order.
            composer.startReplaceGroup(1209098259)
            val zero = 0f
            // Zero padding on every side makes all four scroll threshold padding values 0 px, in
            // either layout direction.
            val padding = PaddingSpec(zero, zero, zero, zero)
            val scrollThreshold = ReorderDefaults.scrollThreshold
            composer.startReplaceGroup(-1246997158)
            val stateChanged = composer.changed(state)
            var amountValue = composer.rememberedValue()
            if (stateChanged || amountValue === empty) {
                // The viewport amount provider depends only on the grid state, so it is rebuilt
                // when the state changes.
                amountValue = ViewportAmount(state, 12)
                composer.updateRememberedValue(amountValue)
            }
            val pixelAmountProvider = amountValue as Function0<*>
            composer.end(false)
            composer.startReplaceGroup(996643712)
            var scrollScopeValue = composer.rememberedValue()
            // The coroutine scope is created once, the first time the slot is empty, and is kept
            // in a ScopeHolder for later passes.
            if (scrollScopeValue === empty) {
                val scope = ComposeOps.createScope(EmptyCoroutineContext, composer)
                val holder = ScopeHolder(scope)
                composer.updateRememberedValue(holder)
                scrollScopeValue = holder
            }
            val scrollScope = (scrollScopeValue as ScopeHolder).scope
            val providerState = d_2.j(pixelAmountProvider, composer)
            val intervalState = d_2.j(100L, composer)
            composer.startReplaceGroup(1852585201)
            // The 100 ms interval is a constant, so in practice the scroller is rebuilt only when
            // the state or the scroll scope changes. It gets the wrapped provider and interval
            // rather than the raw values.
            val scrollerChanged = composer.changed(state) or composer.changed(scrollScope) or composer.changedLong(100L)
            var scrollerValue = composer.rememberedValue()
            if (scrollerChanged || scrollerValue === empty) {
                val amountReader = StateReader(25, providerState, intervalState)
                scrollerValue = AutoScroller(state, scrollScope, amountReader)
                composer.updateRememberedValue(scrollerValue)
            }
            val scroller = scrollerValue as AutoScroller
            composer.end(false)
            composer.end(false)
            val scrollMoveMode = ScrollMoveMode.SWAP
            val density = composer.consume(CompositionLocals.density) as ScreenDensity
            // The scroll threshold is converted to pixels with the current density.
            val thresholdPx = density.toPx(scrollThreshold)
            // This second scope is kept separately from the scroll scope, and only ReorderState
            // uses it.
            var reorderScopeValue = composer.rememberedValue()
            if (reorderScopeValue === empty) {
                val scope = ComposeOps.createScope(EmptyCoroutineContext, composer)
                val holder = ScopeHolder(scope)
                composer.updateRememberedValue(holder)
                reorderScopeValue = holder
            }
            val reorderScope = (reorderScopeValue as ScopeHolder).scope
            val onMoveState = d_2.j(onMoveHandler, composer)
            val layoutDirection = composer.consume(CompositionLocals.layoutDirection) as Direction
            // Start and end padding are resolved for the current layout direction before
            // conversion, so right-to-left layouts swap them.
            val startPx = density.toPx(Paddings.start(padding, layoutDirection))
            val endPx = density.toPx(Paddings.end(padding, layoutDirection))
            val topPx = density.toPx(zero)
            val bottomPx = density.toPx(zero)
            val scrollThresholdPadding = ScrollPadding(startPx, endPx, topPx, bottomPx)
            composer.startReplaceGroup(-1246964004)
            // Only these five values are keys. onMoveState, thresholdPx and layoutDirection are
            // read on every pass but are not among them.
            val reorderChanged = composer.changed(reorderScope) or composer.changed(state) or
                composer.changedFloat(scrollThreshold) or composer.changed(padding) or composer.changed(scroller)
            var reorderValue = composer.rememberedValue()
            if (reorderChanged || reorderValue === empty) {
                val adapter = GridStateAdapter(state)
                val newState = ReorderState(adapter, reorderScope, onMoveState, thresholdPx, scrollThresholdPadding, scroller, scrollMoveMode, layoutDirection)
                composer.updateRememberedValue(newState)
                reorderValue = newState
            }
            val reorderState = reorderValue as ReorderState
            composer.end(false)
            composer.end(false)
            val backgroundColor = ColorResources.color(composer, R.color.component__content_grid__bg)
            val rectangle = ClipShape.rectangle
            // Background is applied first and full size after it, on the root modifier.
            val gridModifier = FoundationUi.background(ModifierRoot, backgroundColor, rectangle).then(FillModifiers.fillAll)
            // The grid has a fixed column count, with 1 dp spacing between both rows and columns.
            val gridColumns = FixedColumns(columns)
            val spacing = 1f
            val horizontalSpacing = Arrangements.spaced(spacing)
            val verticalSpacing = Arrangements.spaced(spacing)
            val entries = items
            // The grid content builder is rebuilt when the items instance, onAction, the reorder
            // state or the item content changes.
            val itemsChanged = composer.changedInstance(entries)
            val actionCallback = onAction
            val contentChanged = itemsChanged or composer.changed(actionCallback) or composer.changed(reorderState)
            val content = itemContent
            val gridInvalid = contentChanged or composer.changed(content)
            var gridContentValue = composer.rememberedValue()
            if (gridInvalid || gridContentValue === empty) {
                gridContentValue = GridItemsBuilder(entries, actionCallback, reorderState, content, 1)
                composer.updateRememberedValue(gridContentValue)
            }
            val gridContent = gridContentValue as Function1<*, *>
            Grids.verticalGrid(gridColumns, gridModifier, state, contentPadding, horizontalSpacing, verticalSpacing, null, false, null, gridContent, composer, 1769472, 912)
            // The overlay gets the info of the first UpsellItem in items, or null when there is
            // none. It receives the same grid state as the grid.
            val upsellItem = entries.firstOrNull { it is UpsellItem } as? UpsellItem
            val upsellInfo = upsellItem?.info
            val actionChanged = composer.changed(actionCallback)
            var overlayActionValue = composer.rememberedValue()
            if (actionChanged || overlayActionValue === empty) {
                // The overlay action wraps onAction and is rebuilt only when onAction changes.
                overlayActionValue = CallbackAction(actionCallback, 1)
                composer.updateRememberedValue(overlayActionValue)
            }
            UpsellOverlay.overlay(upsellInfo, state, overlayActionValue as Function0<*>, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
