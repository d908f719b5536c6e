/*
 * Wraps a Channel as an OfflineItem, taking its id and title from it.
 */
package app.offline3

import app.filters.Channel

data class OfflineChannel(
    override val content: Channel,
    override val enabled: Boolean,
    override val stateIcons: LinkedHashSet<*>
) : OfflineItem {
    override val id: Long get() = content.id
    /**
     * A null channel title becomes an empty string.
     */
    override val title: String get() = content.title ?: ""
}
