/*
 * Builds composable content as a two-argument function whose behaviour is set by kind. The first
 * constructor sets kind 0, and invoke then emits a full-size box node. The box holds the grid
 * item's content, a translucent overlay while the item is being dragged, and a circular draggable
 * handle image that starts and stops reorder drags. The second constructor sets kind 1, and invoke
 * then only forwards the stored modifier, title, two pricings, flag and label to
 * PremiumPlansScreen.planOption. The six fields are untyped slots whose meaning depends on kind,
 * so each branch casts them back to the types its constructor stored.
 */
package app.compose

import actions.NoOpAction

import com.obrezo.jr.R

import composables.ComposableBlock

import content.GridEntry

import draw.DrawModifiers

import foundation.FoundationUi

import graphics.ClipShape
import graphics.Palette

import grid.GridItemScope

import interaction.InteractionTracker

import layout.BoxLayout
import layout.BoxScopeHolder
import layout.FillModifiers

import material.Ripples

import node.NodeHooks

import painters.Painters

import app.premium.plans.PremiumPlansScreen
import app.premium.plans.Pricing

import reorder.DragDetector
import reorder.DragStartedCallback
import reorder.DragStoppedCallback
import reorder.DraggableHandleElement
import reorder.ItemReorderScope

import runtime.ComposeOps
import runtime.ComposerHandle
import runtime.SlotComposer
import runtime.SlotMarkers

import shapes.RoundShapes

import strings.Strings

import app.player.session.Alignments
import app.player.session.ModifierRoot
import app.player.session.Modifiers
import app.player.session.UiModifier

class DragHandleContent : (Any?, Any?) -> Any {
    /**
     * Fixed at construction: 0 from the item constructor and 1 from the plan constructor. invoke
     * treats any value other than 0 as the plan branch.
     */
    val kind: Int
    /**
     * Slot meanings by kind. For kind 0: item content, item scope, entry, reorder scope and
     * interaction source, with flag as isDragging. For kind 1: modifier, title, pricing, other
     * pricing and label.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val flag: Boolean
    val quaternary: Any?
    val extra: Any?

    constructor(
        itemContent: ComposableBlock,
        itemScope: GridItemScope,
        entry: GridEntry,
        isDragging: Boolean,
        reorderScope: ItemReorderScope,
        interactionSource: InteractionTracker
    ) {
        kind = 0
        primary = itemContent
        secondary = itemScope
        tertiary = entry
        flag = isDragging
        quaternary = reorderScope
        extra = interactionSource
    }

    constructor(
        modifier: UiModifier,
        title: String,
        pricing: Pricing,
        otherPricing: Pricing,
        flag: Boolean,
        label: String,
        flags: Int
    ) {
        kind = 1
        primary = modifier
        secondary = title
        tertiary = pricing
        quaternary = otherPricing
        this.flag = flag
        extra = label
    }

    /**
     * arg0 is the composer handle in both branches. arg1 is the change bitmask in kind 0 and is
     * not read in kind 1.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Any {
        when (kind) {
            0 -> {
                val itemContent = primary as ComposableBlock
                val itemScope = secondary as GridItemScope
                val entry = tertiary as GridEntry
                val reorderScope = quaternary as ItemReorderScope
                val interactionSource = extra as InteractionTracker
                val composerHandle = arg0 as ComposerHandle
                val changed = arg1 as Int
                // The low two bits decide shouldRender. For example, changed = 2 gives 2 and 3 =
                // 2, so shouldRender is false, while changed = 0 or 1 gives true. Bit 0 and this
                // flag together decide whether the body runs or the group is skipped.
                val shouldRender = (changed and 3) != 2
                val composer = composerHandle as SlotComposer
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    val fillMaxSize = FillModifiers.fillAll
                    val measureRule = BoxLayout.boxPolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = Modifiers.materialize(composer, fillMaxSize)
                    val factory = NodeHooks.factory
                    // The node is bracketed: startReusableNode opens it, the node is created while
                    // inserting or reused otherwise, and end(true) at the bottom closes it. Every
                    // setter and child below must stay inside that bracket.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, composition locals, key hash, attach hook and modifier are
                    // applied to the node in this order, before any children are emitted.
                    ComposeOps.set(composer, measureRule, NodeHooks.setMeasurePolicy)
                    ComposeOps.set(composer, locals, NodeHooks.setLocals)
                    ComposeOps.setKeyHash(composer, keyHash, NodeHooks.setKeyHash)
                    ComposeOps.runHook(composer, NodeHooks.onAttach)
                    ComposeOps.set(composer, materialized, NodeHooks.setModifier)
                    // The item content is emitted first, ahead of the overlay and the handle.
                    itemContent.render(itemScope, entry.item, composer, 0)
                    // While dragging, a parent-filling box at alpha 0.2 with the overlay color is
                    // emitted. The else branch opens and closes an empty group under a different
                    // key, so this position holds a group in both states.
                    if (flag) {
                        composer.startReplaceGroup(281334957)
                        BoxLayout.box(FoundationUi.background(DrawModifiers.alpha(BoxScopeHolder.instance.matchParent(), 0.2f), Palette.overlayColor, ClipShape.rectangle), composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(281565597)
                        composer.end(false)
                    }
                    val circle = RoundShapes.circle
                    val clipped = DrawModifiers.clip(ModifierRoot, circle)
                    val onDragStarted = DragStartedCallback
                    val onDragStopped = DragStoppedCallback
                    val dragGestureDetector = DragDetector
                    // The handle is clipped to a circle. DraggableHandleElement gets the reorder
                    // scope, the shared interaction source, the drag detector and the start and
                    // stop callbacks.
                    val draggable = Modifiers.compose(clipped, DraggableHandleElement(reorderScope, interactionSource, dragGestureDetector, onDragStarted, onDragStopped))
                    val ripple = Ripples.ripple(0.0f, 7, 0L, false)
                    // The no-op click action is created only when the slot is empty, and is reused
                    // from the slot after that. The click modifier shares interactionSource with
                    // the drag element.
                    var onClick = composer.rememberedValue()
                    if (onClick === SlotMarkers.EMPTY) {
                        onClick = NoOpAction(12)
                        composer.updateRememberedValue(onClick)
                    }
                    val clickable = FoundationUi.clickable(draggable, interactionSource, ripple, false, null, onClick as Function0<*>, 28)
                    // The handle image uses the draggable drawable, with its content description
                    // read from string resources.
                    FoundationUi.image(Painters.painter(R.drawable.ic_draggable, composer, 0),
                        Strings.string(composer, R.string.drag_and_drop_contentdescription), clickable, null,
                        null, 0.0f, null, composer, 8, 120)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val modifier = primary as UiModifier
                val title = secondary as String
                val pricing = tertiary as Pricing
                val otherPricing = quaternary as Pricing
                val label = extra as String
                val composer = arg0 as ComposerHandle
                // The flags passed on come from the constant 24577 and not from arg1, so nothing
                // incoming changes them.
                val changedFlags = ComposeOps.updateChangedFlags(24577)
                PremiumPlansScreen.planOption(modifier, title, pricing, otherPricing, flag, label, composer, changedFlags)
            }
        }
        return Unit
    }
}
