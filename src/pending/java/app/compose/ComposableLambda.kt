/*
 * Runs one of four bodies from a single two-argument function, chosen by kind. Kind 0 picks the
 * element of the list in second at the given index, passes it with the span scope to the
 * SpanSelector in first, and wraps the result in a new LazyItemOffset. Kinds 1 and 2 treat p1 as
 * the Composer and p2 as change flags. Unless the group may be skipped, each opens one reusable
 * layout node, sets its measure policy, locals, key hash and modifier, runs the Arrangement
 * content inside it, and then closes the node. Kind 1 builds a padded, sized row and kind 2 a
 * top-start box. Any other kind only calls first with second, or skips.
 */
package app.compose

import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes

import androidx.compose.runtime.Composer
import androidx.compose.ui.materialize

import app.compose.screens.StringUtils
import app.ui.content.SpanSelector
import e1.Dimensions
import e1.QueueItem
import f0.BoxLayout
import f0.ContentPadding
import f0.LayoutArrangements
import f0.PaddingModifiers
import f0.RowLayout
import f0.RowScopeInstance
import f0.SizeModifiers
import app.ui.lazy.ItemSpanScope
import app.ui.lazy.LazyItemOffset
import p1.Arrangement
import w1.Alignment
import w1.LayoutModifiers
/** Composable content lambdas; [kind] selects which body runs. */
class ComposableLambda(
        @JvmField val kind: Int,
        @JvmField val first: Any?,
        @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as ItemSpanScope?
            val intValue = (p2 as Number).toInt()
            // The index must lie within the list in second, or the list lookup throws.
            val offset =
                    (first as SpanSelector).invoke(
                            scope,
                            (second as List<*>)[intValue]
                    ) as LazyItemOffset
            // A fresh LazyItemOffset holding the same value is returned, not the instance the
            // selector produced.
            LazyItemOffset(offset.value)
        }

        1 -> {
            val composer = p1 as Composer
            val additionalFlags = (p2 as Number).toInt()
            // The flag is true unless the low two bits equal 2: flags 2 or 6 give false, while 0,
            // 1 and 3 give true.
            val changed = (additionalFlags and 3) != 2
            val flags = additionalFlags and 1
            val composerImpl = composer as Composer

            // The body is skipped only when the flags report no change and the composer is
            // skipping; skipToGroupEnd then moves past the group's recorded content.
            if ((changed || !composerImpl.skipping)) {
                val width = Dimensions.width
                val height = Dimensions.height
                // The size is applied first from Dimensions.width and height, then the
                // ContentPadding in first pads inside it.
                val paddedModifier =
                        PaddingModifiers.padding(
                                SizeModifiers.size(
                                        Modifier,
                                        width,
                                        height
                                ),
                                first as ContentPadding
                        )
                val horizontalArrangement = LayoutArrangements.horizontalDefault
                val verticalAlignment = Alignment.centerVertically
                val content = second as Arrangement
                // The row lays out children with the default horizontal arrangement and centers
                // them vertically.
                val measurePolicy =
                        RowLayout.measurePolicy(
                                horizontalArrangement,
                                verticalAlignment,
                                composerImpl,
                                54
                        )
                // The key hash and local map are read before the node is started, so they belong
                // to the enclosing group.
                val compositeKeyHash = composerImpl.compoundKeyHash
                val compositionContext = composerImpl.currentCompositionLocalMap
                val node = LayoutModifiers.materialize(composerImpl, paddedModifier)
                val nodeFactory = LayoutNodes.factory()
                // startReusableNode is paired with endNode below; on insertion a new node is
                // created from the factory, otherwise the existing node is reused.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, measurePolicy)
                LayoutNodes.setLocals(composerImpl, compositionContext)
                val keyHashSetter = NodeUpdater.setCompositeKeyHash
                // The key hash is reapplied only for a new node or when the remembered value
                // differs from the current hash.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    StringUtils.applyCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, keyHashSetter)
                }
                LayoutNodes.setModifier(composerImpl, node)

                // Content runs after the node is fully set up, so whatever it emits becomes
                // children of this row, with RowScopeInstance as its receiver.
                content.invoke(
                        RowScopeInstance.INSTANCE,
                        composerImpl,
                        6
                )
                // Closes the node opened by startReusableNode; without it the composer's node
                // nesting would be left unbalanced.
                composerImpl.endNode(true)
            } else {
                composerImpl.skipToGroupEnd()
            }
            Unit
        }

        2 -> {
            val composer = p1 as Composer
            val additionalFlags = (p2 as Number).toInt()
            val changed = (additionalFlags and 3) != 2
            val flags = additionalFlags and 1
            val composerImpl = composer as Composer

            // The same skip rule as kind 1 applies.
            if ((changed || !composerImpl.skipping)) {
                val arrangement = first as Arrangement
                // Second may be null; it is passed on as the content's first argument.
                val vertical = second as QueueItem?
                val measurePolicy =
                        BoxLayout.measurePolicy(
                                Alignment.topStart,
                                false
                        )
                val compositeKeyHash = composerImpl.compoundKeyHash
                val compositionContext = composerImpl.currentCompositionLocalMap
                // Unlike kind 1, the box node uses the plain Modifier with no size or padding.
                val node = LayoutModifiers.materialize(composerImpl, Modifier)
                val nodeFactory = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, measurePolicy)
                LayoutNodes.setLocals(composerImpl, compositionContext)
                val keyHashSetter = NodeUpdater.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    StringUtils.applyCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, keyHashSetter)
                }
                LayoutNodes.setModifier(composerImpl, node)

                arrangement.invoke(
                        vertical,
                        composerImpl,
                        6
                )
                composerImpl.endNode(true)
            } else {
                composerImpl.skipToGroupEnd()
            }
            Unit
        }

        else -> {
            val composer = p1 as Composer
            val intValue = (p2 as Number).toInt()

            val changed = (intValue and 3) != 2
            val flags = intValue and 1
            val current = composer as Composer

            // No node is created here: the Arrangement in first runs directly in the caller's
            // group, with the nullable list in second and flags 0.
            if ((changed || !current.skipping)) {
                (first as Arrangement).invoke(second as ArrayList<*>?, current, 0)
            } else {
                current.skipToGroupEnd()
            }
            Unit
        }
    }
}
