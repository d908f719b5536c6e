package app.showlist

import app.channel.state.ContentModel
import app.model2.Show
import app.content3.ContentItem

class ShowCellItem(content: Show): ContentItem {
    private val content: Show
    private val tags: Set<Tag> = emptySet()
    override val id: Long
    override val title: String
    override val availability: ContentModel
        get() = content
    override val isPlayable: Boolean
        get() = true

    init {
        this.content = content
        this.id = content.id
        // A show without a name gets an empty title, never null.
        this.title = content.name ?: ""

    }

    override val categories: Set<Tag>
        get() = tags

    /**
     * Equality and hashCode use only content, so items wrapping equal shows are interchangeable.
     * id and title follow from content.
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
