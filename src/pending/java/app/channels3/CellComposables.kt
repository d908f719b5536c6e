/*
 * Renders one channel cell item in three Compose forms, chosen by id: a now-playing indicator
 * inside a row cell, a square cell with a gradient overlay, title and state content, or a list
 * item with the channel name and description. The public invoke receives untyped arguments, casts
 * them to a scope, the Composer and the change flags, and hands them to the matching private
 * overload. Each overload runs its body only when its change bits or a non-skipping composer
 * require it, and otherwise calls skipToGroupEnd. The two column forms open a reusable layout
 * node, set its properties, emit child text, then close it with endNode.
 */
package app.channels3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import app.channel.follow.ChannelNowPlayingInfo
import app.channel.follow.ListChannelCellItem

import com.obrezo.jr.R

import components.CellVisuals
import components.Texts

import functions.ComposableBlock

import layout.Arrangements
import layout.ColumnPolicies
import layout.ContentListItemScope
import layout.RowCellScope
import layout.SizedCellScope
import layout.Sizing
import layout.Spacing

import resources.ColorResources

import app.player.session.Alignments
class CellComposables(val item: ListChannelCellItem, val id: Int) :
    ComposableBlock {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Id 0 expects a RowCellScope and id 1 a SizedCellScope; any other id expects a
        // ContentListItemScope. Passing the wrong scope type throws ClassCastException.
        when (id) {
            0 -> {
                invoke(p0 as RowCellScope, p1 as Composer, p2 as Int)
                return Unit
            }

            1 -> {
                invoke(p0 as SizedCellScope, p1 as Composer, p2 as Int)
                return Unit
            }

            else -> {
                invoke(p0 as ContentListItemScope, p1 as Composer, p2 as Int)
                return Unit
            }
        }
    }

    private fun invoke(scope: RowCellScope, composer: Composer, changed: Int) {
        // The body is skipped only when the masked flags equal 16 and the composer is skipping.
        // For example, changed = 16 gives 16 and 0x11 = 16, so z is false; changed = 17 gives 17,
        // so z is true and the body runs.
        val z = (changed and 0x11) != 16
        val i = changed and 1
        val impl = composer as Composer
        if ((z || !impl.skipping)) {
            val nowPlaying = item.nowPlaying
            val channelNowPlayingInfo: ChannelNowPlayingInfo? =
                if (nowPlaying is ChannelNowPlayingInfo) nowPlaying else null
            // The indicator appears only when nowPlaying is a ChannelNowPlayingInfo whose
            // showIndicator is set. A null value or any other type takes the empty branch.
            if (channelNowPlayingInfo != null && channelNowPlayingInfo.showIndicator) {
                impl.startReplaceGroup(-1097581807)
                CellVisuals.indicator(impl, 0)
                impl.endReplaceGroup()
            } else {
                // The empty branch still opens its own keyed replace group, so switching between
                // the two branches replaces the group's contents instead of misaligning them.
                impl.startReplaceGroup(-1097546250)
                impl.endReplaceGroup()
            }
        } else {
            impl.skipToGroupEnd()
        }
    }

    private fun invoke(scope: SizedCellScope, composer: Composer, changed: Int) {
        var flags = changed
        // When bits 6 are clear, the scope's change state is unknown, so it is asked of the
        // composer. For example, changed = 16 with an unchanged scope gives 16 or 2 = 18, and 18
        // and 0x13 = 18, so the body can be skipped.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as Composer).changed(scope)) 4 else 2
        }
        val z = (flags and 0x13) != 18
        val i = flags and 1
        val impl = composer as Composer
        if ((z || !impl.skipping)) {
            // The gradient is sized from the scope's maxHeight and is drawn before the column node
            // opens.
            ChannelComposables.drawOverlayGradient(scope.maxHeight(), impl, 0)
            val modifier = Spacing.padding(Sizing.fill, 10f)
            val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.squareCell, Alignments.columnStart, impl, 6)
            val hashCode = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalMap
            val materialized = impl.materialize(modifier)
            val factory = LayoutNodes.factory()
            // On first composition the node is created from the factory; on later passes the
            // existing node is reused. Either way, the setters below must run before the children
            // and before endNode.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            // Column node: measure policy, locals, key hash, init, modifier.
            LayoutNodes.setMeasurePolicy(impl, measurePolicy)
            LayoutNodes.setLocals(impl, localMap)
            LayoutNodes.setKeyHash(impl, hashCode)
            LayoutNodes.setModifier(impl, materialized)
            val cellItem = item
            Texts.primaryText(
                cellItem.title, null, 3, 0, false,
                ColorResources.colorOf(impl, R.color.component__square_content_cell__title), impl, 3072, 54
            )
            ChannelComposables.StateContent(cellItem.nowPlaying, impl, 0)
            impl.endNode()
        } else {
            impl.skipToGroupEnd()
        }
    }

    private fun invoke(contentListItemScope: ContentListItemScope, composer: Composer, changed: Int) {
        val z = (changed and 0x11) != 16
        val i = changed and 1
        val impl = composer as Composer
        if ((z || !impl.skipping)) {
            val modifier = Modifier
            val padded = Spacing.paddingOf(modifier, 0.0f, 4f, 0.0f, 6f, 5).then(Sizing.fill)
            val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.listItem, Alignments.columnStart, impl, 6)
            val hashCode = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalMap
            val materialized = impl.materialize(padded)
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
            val cellItem = item
            val name = cellItem.channel.name
            Texts.primaryText(
                name ?: "", null, 1, 2, false,
                ColorResources.colorOf(impl, R.color.component__content_list_item__title), impl, 27648, 38
            )
            // Adds 2f of vertical space between the name and the description.
            Spacing.spacer(impl, Sizing.height(modifier, 2f))
            val description = cellItem.channel.description
            // A null description becomes an empty subtitle.
            val subtitle = description ?: ""
            Texts.secondaryText(
                subtitle, Sizing.widthIn(modifier, 0.0f, 450f, 1), 0, 2, 2,
                ColorResources.colorOf(impl, R.color.component__content_list_item__subtitle), false, null, impl, 27696, 196
            )
            impl.endNode()
        } else {
            impl.skipToGroupEnd()
        }
    }
}
