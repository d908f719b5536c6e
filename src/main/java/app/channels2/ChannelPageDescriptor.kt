/*
 * Pairs a page title string resource with a factory that builds that page's fragment, and compares
 * descriptors by both.
 */
package app.channels2

import androidx.fragment.app.Fragment

class ChannelPageDescriptor(
    val titleStringResId: Int,
    val fragmentCreator: () -> Fragment
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelPageDescriptor) {
            return false
        }
        // The factory is compared with its own equals, so two descriptors are equal only when
        // their function objects are.
        return fragmentCreator == other.fragmentCreator && titleStringResId == other.titleStringResId
    }

    override fun hashCode(): Int {
        // This mixes the same two fields that equals compares, so equal descriptors hash alike.
        return titleStringResId.hashCode() + fragmentCreator.hashCode() * 31
    }

    override fun toString(): String {
        return "ChannelPageDescriptor(fragmentCreator=" + fragmentCreator + ", titleStringResId=" + titleStringResId + ")"
    }
}
