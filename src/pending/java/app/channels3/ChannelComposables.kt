/*
 * Draws channel cells in Jetpack Compose by calling the Composer directly. Each function opens a
 * restart group and merges the caller's changed bits with its own argument comparisons. It then
 * either emits content or calls skipToGroupEnd, and registers a restart block holding the same
 * arguments so that function can be re-run alone. ChannelItemCard hands its item to
 * CellComposables, whose content calls drawOverlayGradient and StateContent. StateContent in turn
 * uses NowPlayingText and NowPlayingPlaceholder. Layout functions open a reusable node, set its
 * measure policy, locals, key hash and modifier, emit children, then close it with endNode.
 */
package app.channels3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import actions.CellAction

import app.channel.follow.ChannelNowPlayingInfo
import app.channel.follow.EditableChannelCellItem
import app.channel.follow.ListChannelCellItem
import app.channel.follow.NowPlayingStates
import app.channel.state.NowPlayingState

import brushes.Gradients

import cellparts.CellRestart
import cellparts.MenuCellContent

import channeldata.ChannelInfo

import collectionutil.ArrayConversions
import collectionutil.EmptyCollections
import collectionutil.ListFactory

import com.obrezo.jr.R

import components.CellVisuals
import components.ContentCells

import dimens.DimenResources

import drawing.Backgrounds

import errors.BranchErrors

import fonts.FontFamilyRef
import fonts.FontWeightRef

import gradients.GradientRestart

import graphics.ColorValue

import java.util.Arrays

import kotlin.Pair

import lambdas.ComposableLambdas

import layout.BoxPolicies
import layout.Sizing
import layout.Spacing

import material.TextViews

import placeholders.PlaceholderRestart

import platform.Locals

import resources.ColorResources

import shapes.RoundedShapes

import states.StateRestart

import text.TextStyling

import textparts.TextRestart

import typography.AppTypography

import app.player.session.Alignments
import app.player.session.UiModifier

import units.DensityScale

object ChannelComposables {
    init {
        ChannelInfo("channelkey", "Some Cool Channel with Classics and whatever else", null, null, EmptyCollections.create())
    }

    /**
     * The changed bits are grouped in threes per parameter: bits 1-2 for channelItem, 4-5 for
     * onPrimaryAction, 7-8 for onSecondaryAction. Wherever the caller left a pair at zero, the
     * value is compared here: 4/32/256 mean changed, 2/16/128 mean unchanged.
     */
    @JvmStatic
    fun ChannelItemCard(
        channelItem: ListChannelCellItem,
        onPrimaryAction: (() -> Unit)?,
        onSecondaryAction: (() -> Unit)?,
        composer: Composer,
        changed: Int
    ) {
        val impl = composer as Composer
        // The integer key tags this restart group in the slot table; startRestartGroup and
        // endRestartGroup both run on the execute and the skip path, so groups stay balanced.
        impl.startRestartGroup(793934501)
        var flags: Int
        if ((changed and 6) == 0) {
            // For example, changed 0 with an item that is the same instance as last time gives
            // flags 2, and a new instance gives 4.
            flags = (if (impl.changedInstance(channelItem)) 4 else 2) or changed
        } else {
            flags = changed
        }
        if ((changed and 0x30) == 0) {
            flags = flags or if (impl.changedInstance(onPrimaryAction)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            flags = flags or if (impl.changedInstance(onSecondaryAction)) 256 else 128
        }
        // 0x93 covers bit 0 plus the low bit of each pair. It equals 146 (0x92) only when all
        // three parameters are unchanged and recomposition is not forced.
        if (impl.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
            val actions = ListFactory.single(CellAction.DEFAULT)
            // Id 0 makes CellComposables draw the RowCellScope overlay (the now-playing indicator)
            // and id 1 the SizedCellScope content (gradient, title and state); both capture
            // channelItem.
            val overlay = ComposableLambdas.remember(60082028, CellComposables(channelItem, 0), impl)
            val content = ComposableLambdas.remember(846791056, CellComposables(channelItem, 1), impl)
            val shifted = flags shl 12
            // The packed value moves each argument's pair to the position cell expects, and
            // 0xc06000 is or-ed in unchanged. Shl 3 moves channelItem from bits 1-2 to 4-5, and
            // shl 12 moves onPrimaryAction to bits 16-17 and onSecondaryAction to 19-20. With
            // flags 0x92 (all unchanged) this gives 0x10 | 0x10000 | 0x80000 | 0xc06000 =
            // 0xc96010.
            ContentCells.cell(
                null,
                channelItem,
                0,
                actions,
                overlay,
                onPrimaryAction,
                onSecondaryAction,
                content,
                impl,
                ((flags shl 3) and 0x70) or 0xc06000 or (0x70000 and shifted) or (shifted and 0x380000),
                5
            )
        } else {
            // Skipping leaves the content from the last composition in place.
            impl.skipToGroupEnd()
        }
        // A null scope means nothing in this group needs a restart. Otherwise the restart block
        // re-invokes with the caller's original changed value, not the computed flags.
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = CellRestart(channelItem, onPrimaryAction, onSecondaryAction, changed, 11)
        }
    }

    /**
     * Draws the now-playing part of a square cell for one NowPlayingState.
     */
    @JvmStatic
    fun StateContent(state: NowPlayingState?, composer: Composer, changed: Int) {
        val impl = composer as Composer
        impl.startRestartGroup(1721971804)
        // Handles three cases: EMPTY draws an empty group, a ChannelNowPlayingInfo draws two text
        // lines after a 4 spacer, and LOADING draws two placeholders with 6 gaps. Any other state
        // throws.
        val flags = (if (impl.changedInstance(state)) 4 else 2) or changed
        // State is compared by instance on every call, whatever bits the caller set. For example,
        // changed 0 and the same state instance give flags 2, so (flags and 3) is 2 and the body
        // may be skipped.
        if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
            // EMPTY and LOADING are matched by equality against NowPlayingStates, while the info
            // case is matched by type, so any ChannelNowPlayingInfo draws text.
            if (state == NowPlayingStates.EMPTY) {
                // Each of the three branches has its own replace-group key, so a change between
                // states replaces the whole branch.
                impl.startReplaceGroup(172756580)
                impl.endReplaceGroup()
            } else {
                val isInfo = state is ChannelNowPlayingInfo
                val modifier = Modifier
                if (isInfo) {
                    impl.startReplaceGroup(172798306)
                    Spacing.spacer(impl, Sizing.height(modifier, 4f))
                    val channelNowPlayingInfo = state as ChannelNowPlayingInfo
                    NowPlayingText(channelNowPlayingInfo.primaryLine, impl, 0)
                    NowPlayingText(channelNowPlayingInfo.secondaryLine, impl, 0)
                    impl.endReplaceGroup()
                } else {
                    if (state != NowPlayingStates.LOADING) {
                        throw BranchErrors.noMatch(impl, 1252497051, false)
                    }
                    impl.startReplaceGroup(172966047)
                    val gap = 6f
                    Spacing.spacer(impl, Sizing.height(modifier, gap))
                    NowPlayingPlaceholder(impl, 0)
                    Spacing.spacer(impl, Sizing.height(modifier, gap))
                    NowPlayingPlaceholder(impl, 0)
                    impl.endReplaceGroup()
                }
            }
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = StateRestart(state, changed, 28)
        }
    }

    @JvmStatic
    fun NowPlayingText(text: String, composer: Composer, changed: Int) {
        val impl = composer as Composer
        impl.startRestartGroup(1643998055)
        // Composer.changed compares text by equality rather than by instance, so a new but equal
        // string counts as unchanged.
        val flags = changed or (if (impl.changed(text)) 4 else 2)
        if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
            // Starts from the ambient text style and overrides colour, size, weight, family and
            // line height through copyWith.
            val textStyle = impl.consume(TextViews.localTextStyle) as TextStyling
            // Font size and line height read the same dimen, so the line height always equals the
            // font size.
            val fontSize = CellVisuals.textSize(R.dimen.component__square_channel_cell__now_playing_textsize, impl, 0)
            val lineHeight = CellVisuals.textSize(R.dimen.component__square_channel_cell__now_playing_textsize, impl, 0)
            val fontFamily = AppTypography.current.family as FontFamilyRef
            val fontWeight = FontWeightRef.nowPlaying
            TextViews.text(
                text, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                TextStyling.copyWith(
                    textStyle,
                    ColorResources.colorOf(impl, R.color.component__square_channel_cell__now_playing),
                    fontSize, fontWeight, fontFamily, 0L, lineHeight, null, null, 16646104
                ),
                impl, flags and 0xe, 24960, 110590
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = TextRestart(text, changed, 6)
        }
    }

    /**
     * Wraps an editable channel item in a single-action cell whose content MenuCellContent builds
     * with the click handler.
     */
    @JvmStatic
    fun ChannelItemMenu(
        modifier: UiModifier?,
        channelItem: EditableChannelCellItem,
        onClick: (() -> Unit)?,
        composer: Composer,
        changed: Int
    ) {
        val impl = composer as Composer
        impl.startRestartGroup(243571564)
        // Or-ing 6 marks the modifier as already settled, so it is never compared. channelItem
        // uses bits 4-5 and onClick bits 7-8.
        var flags = changed or 6
        if ((changed and 0x30) == 0) {
            flags = flags or if (impl.changedInstance(channelItem)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            flags = flags or if (impl.changedInstance(onClick)) 256 else 128
        }
        // Holds the modifier that the restart block captures: the bare Modifier when the body ran,
        // the caller's modifier when it was skipped.
        val usedModifier: UiModifier?
        if (impl.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
            val actions = ListFactory.single(CellAction.DEFAULT)
            val content = ComposableLambdas.remember(1034664087, MenuCellContent(7, channelItem, onClick), impl)
            val root = Modifier
            // The packed bits keep the modifier's pair (always 6) in bits 1-3 and channelItem's
            // pair in bits 4-6, the slot used for cell's second parameter; no overlay and no
            // primary or secondary action are passed.
            ContentCells.cell(
                root, channelItem, 0, actions, null, null, null, content, impl,
                (flags and 0xe) or 0xc00000 or (flags and 0x70), 116
            )
            usedModifier = root
        } else {
            impl.skipToGroupEnd()
            usedModifier = modifier
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = CellRestart(usedModifier, channelItem, onClick, changed, 10)
        }
    }

    /**
     * Fills its parent box and paints a vertical gradient from the top colour to the bottom
     * colour, ending above the bottom bar.
     */
    @JvmStatic
    fun drawOverlayGradient(maxHeight: Float, composer: Composer, changed: Int) {
        val impl = composer as Composer
        impl.startRestartGroup(-691579423)
        // maxHeight is compared as a primitive float, so no boxing is needed for the check.
        val flags = (if (impl.changed(maxHeight)) 4 else 2) or changed
        if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
            val fill = Sizing.fill
            val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.boxDefault, false)
            val hashCode = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalMap
            val materialized = impl.materialize(fill)
            val factory = LayoutNodes.factory()
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            LayoutNodes.setMeasurePolicy(impl, measurePolicy)
            LayoutNodes.setLocals(impl, localMap)
            LayoutNodes.setKeyHash(impl, hashCode)
            LayoutNodes.setModifier(impl, materialized)
            // The two colour stops are built in an array, turned into a list and back into a typed
            // array, and the gradient receives the copy.
            val pairs = arrayOfNulls<Pair<Float, ColorValue>>(2)
            // Colour stops sit at fractions 0.2 (top colour) and 1.0 (bottom colour).
            val topStop = 0.2f
            val topColor = ColorResources.colorOf(impl, R.color.component__square_channel_cell__overlay_gradient_top)
            pairs[0] = Pair(topStop, ColorValue(topColor))
            val bottomStop = 1.0f
            val bottomColor = ColorResources.colorOf(impl, R.color.component__square_channel_cell__overlay_gradient_bottom)
            pairs[1] = Pair(bottomStop, ColorValue(bottomColor))
            @Suppress("UNCHECKED_CAST")
            val stops = (ArrayConversions.toList(pairs) as Collection<Pair<Float, ColorValue>>).toTypedArray()
            val stopsCopy = Arrays.copyOf(stops, stops.size)
            // The density read gets its own group, separate from the stop setup.
            impl.startReplaceGroup(2095124553)
            // The gradient ends where the bottom bar begins.
            val endY = (impl.consume(Locals.density) as DensityScale)
                .toPx(maxHeight - DimenResources.dimen(impl, R.dimen.component__square_channel_cell__overlay_bottom_bar_height))
            impl.endReplaceGroup()
            // The vertical gradient runs from 0 to endY, which is maxHeight minus the bottom bar
            // height converted through the consumed density. For example, maxHeight 200 and a bar
            // of 40 give 160 before conversion. The spacer fills the box and carries the gradient
            // as its background.
            Spacing.spacer(impl, Backgrounds.brush(fill, Gradients.vertical(stopsCopy, 0.0f, endY, 2), null, 6))
            // Closes the box node opened by startReusableNode.
            impl.endNode()
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = GradientRestart(changed, maxHeight, 2)
        }
    }

    @JvmStatic
    fun NowPlayingPlaceholder(composer: Composer, changed: Int) {
        val impl = composer as Composer
        impl.startRestartGroup(-2063251716)
        // With no parameters, z is true for any nonzero changed value, and changed 0 gives false.
        if ((changed != 0 || !impl.skipping)) {
            // The bar is 80% of the available width and 8 high, with corners rounded by 2;
            // StateContent draws it twice while the state is LOADING.
            Spacing.spacer(
                impl,
                Backgrounds.color(
                    Sizing.height(Sizing.fillFraction(Modifier, 0.8f), 8f),
                    ColorResources.colorOf(impl, R.color.component__square_channel_cell__now_playing_placeholder),
                    RoundedShapes.rounded(2f)
                )
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PlaceholderRestart(changed, 6)
        }
    }
}
