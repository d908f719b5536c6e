/*
 * Adapts a Show into a ContentItem by copying its id and name when constructed. Equality, hashing
 * and text output depend only on the wrapped Show.
 */
package app.showlist

import app.channel.state.ContentAvailability
import app.library.Tag
import app.model2.Show
import app.content3.ContentItem

class ShowCellItem(content: Show): ContentItem {
    private val content: Show
    private val tags: Set<Tag> = emptySet()
    private val id: Long
    private val title: String
    /**
     * The wrapped Show itself is returned as the availability, so Show must implement
     * ContentAvailability.
     */
    override fun getAvailability(): ContentAvailability = content
    override fun isPlayable(): Boolean = true
    override fun getId(): Long = id
    override fun getTitle(): String = title

    init {
        this.content = content
        this.id = content.id
        // A null show name becomes an empty title rather than null.
        this.title = content.name ?: ""

    }

    override fun getCategories(): Set<Tag> = tags

    /**
     * Only the wrapped Show is compared, because the tags are always empty and the id and title
     * come from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ShowCellItem) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "ShowCellItem(content=$content)"
    }


}
