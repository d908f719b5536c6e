/*
 * Emits grid-cell content as a four-argument function whose behaviour is set by kind. For kind 0
 * it wraps a reorderable item in a surface whose elevation animates to 8 while the item is
 * dragged. The surface content is a kind 0 DragHandleContent, which gets the item content, scope,
 * entry, drag state, reorder scope and a remembered interaction source. Any other kind renders a
 * channel grid item from three stored callbacks. A ChannelCard becomes a card with two click
 * actions, and a ChannelFooter becomes a footer card with one. Click actions are cached in
 * composer slots and rebuilt when their callback or the item instance changes.
 */
package app.compose

import callbacks.Callback4

import channelitems.ChannelCard
import channelitems.ChannelFooter
import channelitems.ChannelGridItem

import channelui.ChannelCards
import channelui.ItemClick

import composables.ComposableBlock
import composables.ComposableFactory

import content.GridEntry

import errors.ComposeErrors

import functions.AnyFunction

import grid.GridItemScope

import interaction.InteractionTracker

import material.Surfaces

import animation.Animations

import reorder.ItemReorderScope

import runtime.ComposerHandle
import runtime.SlotComposer
import runtime.SlotMarkers

import units.DpValue

class GridItemContent(
    val primary: AnyFunction,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int
) : Callback4 {

    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?): Any {
        when (kind) {
            0 -> {
                val itemContent = primary as ComposableBlock
                val itemScope = secondary as GridItemScope
                val entry = tertiary as GridEntry
                val reorderScope = arg0 as ItemReorderScope
                val isDragging = arg1 as Boolean
                val composerHandle = arg2 as ComposerHandle
                val changed = arg3 as Int
                // If the bits under mask 6 are clear, the reorder scope is compared and 4
                // (changed) or 2 (unchanged) is ORed in. isDragging is handled the same way under
                // mask 0x30, with 32 or 16.
                var dirty = if ((changed and 6) == 0) {
                    (if ((composerHandle as SlotComposer).changed(reorderScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if ((composerHandle as SlotComposer).changedBoolean(isDragging)) 32 else 16
                }
                // shouldRender is false only when dirty and 0x93 equals 146, that is, bits 1, 4
                // and 7 set and bit 0 clear. For example, changed = 128 with both values unchanged
                // gives dirty 146, so it is false. changed = 0 gives 18, so it is true.
                val shouldRender = (dirty and 0x93) != 146
                val composer = composerHandle as SlotComposer
                if (composer.shouldExecute(dirty and 1, shouldRender)) {
                    // The target is 8 while dragging and 0 otherwise, and the animated value
                    // supplies the surface elevation below.
                    val elevation = Animations.animateDp(if (isDragging) 8f else 0f, null, composer, 0, 14)
                    var remembered = composer.rememberedValue()
                    // The interaction source is created only when the slot is empty, so the same
                    // instance is reused on later passes. It is shared by the handle's click and
                    // drag modifiers.
                    if (remembered === SlotMarkers.EMPTY) {
                        remembered = InteractionTracker()
                        composer.updateRememberedValue(remembered)
                    }
                    val interactionSource = remembered as InteractionTracker
                    Surfaces.surface(null, null, 0L, 0L, 0.0f, (elevation.value as DpValue).value,
                        ComposableFactory.create(889188127, DragHandleContent(itemContent, itemScope, entry, isDragging, reorderScope, interactionSource), composer),
                        composer, 12582912, 95)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // In this branch arg0 is never read, and arg1 carries the channel item.
                val onFirst = primary as Function1<*, *>
                val onSecond = secondary as Function1<*, *>
                val onThird = tertiary as Function1<*, *>
                val channelItem = arg1 as ChannelGridItem
                val composerHandle = arg2 as ComposerHandle
                val changed = arg3 as Int
                val empty = SlotMarkers.EMPTY
                if (channelItem is ChannelCard) {
                    val composer = composerHandle as SlotComposer
                    composer.startReplaceGroup(-17719872)
                    // The first click action is rebuilt when onFirst changes, when the item
                    // instance changes, or when the slot is empty. Each ItemClick gets a distinct
                    // last argument: 0, 1 or 2 for the three callbacks.
                    val clickInvalid = composer.changed(onFirst) or composer.changedInstance(channelItem)
                    var onClick = composer.rememberedValue()
                    if (clickInvalid || onClick === empty) {
                        onClick = ItemClick(onFirst, channelItem, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    val clickAction = onClick as Function0<*>
                    val secondInvalid = composer.changed(onSecond) or composer.changedInstance(channelItem)
                    var onSecondClick = composer.rememberedValue()
                    if (secondInvalid || onSecondClick === empty) {
                        onSecondClick = ItemClick(onSecond, channelItem, 1)
                        composer.updateRememberedValue(onSecondClick)
                    }
                    // The shift moves arg1's bits (mask 0x70) into the first-parameter position
                    // (mask 0xe). For example, changed = 0x20 gives 4. The footer call keeps mask
                    // 0x70 because the item is its second parameter.
                    ChannelCards.channelCard(channelItem, clickAction, onSecondClick as Function0<*>, composer, (changed shr 3) and 0xe)
                    composer.end(false)
                } else {
                    if (channelItem !is ChannelFooter) {
                        // Any item that is neither a ChannelCard nor a ChannelFooter stops here
                        // with the exception built by ComposeErrors.unexpectedBranch.
                        throw ComposeErrors.unexpectedBranch(composerHandle as SlotComposer, -17721968, false)
                    }
                    val composer = composerHandle as SlotComposer
                    composer.startReplaceGroup(-17710880)
                    val clickInvalid = composer.changed(onThird) or composer.changedInstance(channelItem)
                    var onClick = composer.rememberedValue()
                    if (clickInvalid || onClick === empty) {
                        onClick = ItemClick(onThird, channelItem, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    ChannelCards.footerCard(null, channelItem, onClick as Function0<*>, composer, changed and 0x70)
                    composer.end(false)
                }
            }
        }
        return Unit
    }
}
