/*
 * Supplies a lazy layout with item keys, content types and index lookups, and renders each item
 * inside a restartable composition group. Keys come from keyIndexMap first and from source as a
 * fallback. Equality and hashing depend only on source.
 */
package app.ui.lazy

import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import composable.ComposableLambda
import app.ui.content.ComposeBlock
import itemcontent.ItemContent
import lazylayout.BufferStatus
import lazylayout.LazyLayoutItemProvider
import runtime.Composer
import runtime.ComposerImpl

class ItemProvider(
    val ownerField: LayoutNode,
    val source: LogBufferWriter,
    val keyIndexMap: LazyLayoutKeyIndexMap
) : LazyLayoutItemProvider {

    override val itemCount: Int
        get() = source.intervals().size

    /**
     * A key from keyIndexMap wins; source is asked only when the map returns null for that index.
     */
    override fun getKey(index: Int): Any {
        val key = keyIndexMap.getKey(index)
        if (key == null) {
            return source.getKey(index)
        }
        return key
    }

    override fun getContentType(index: Int): Any? = source.getContentType(index)

    override fun getIndex(key: Any): Int = keyIndexMap.getIndex(key)

    override fun renderItem(index: Int, key: Any, modifier: Composer, changed: Int) {
        val composer = modifier as ComposerImpl
        composer.startRestartGroup(1493551140)
        // Dirty bits for the index, the key and this provider
        val dirty = (if (composer.changed(index)) 4 else 2) or changed or
            (if (composer.changed(key)) 32 else 16) or
            (if (composer.changedInstance(this)) 256 else 128)
        // The mask 0x93 keeps bits 1, 2, 16 and 128. It equals 146 only when bit 1 is clear and
        // index, key and provider each carry their unchanged value (2, 16, 128), so any changed
        // argument forces execution.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // The flags move the key bits down three places (16/32 to 2/4) and the index bits up
            // three places (2/4 to 16/32), matching pinnableItem's key-then-index argument order.
            BufferStatus.pinnableItem(
                key,
                index,
                this.ownerField.pinnedItems,
                ComposableLambda.rememberComposableLambda(
                    726189336,
                    ItemContent(this, index, 12),
                    composer
                ),
                composer,
                ((dirty shr 3) and 14) or ((dirty shl 3) and 112) or 3072
            )
        } else {
            composer.skipToGroupEnd()
        }
        // A non-null scope gets a block that reruns renderItem with the same index, key and
        // changed flags.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = ComposeBlock(this, index, key, changed, 6)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ItemProvider) {
            return false
        }
        // Only source is compared, so providers with different keyIndexMap or ownerField still
        // count as equal; hashCode uses the same field to match.
        return this.source == other.source
    }

    override fun hashCode(): Int = this.source.hashCode()
}
