/*
 * Lists a ContentItemModel as a row and delegates to it, but reports itemType ("content" by
 * default) as its description.
 */
package app.content3

data class ContentItem(val contentItem: ContentItemModel, val itemType: String = "content") :
    ContentMetadata(), ContentItemModel by contentItem {
    private val itemId: Long = contentItem.getId()

    override fun getId(): Long = contentItem.getId()

    override val description: String
        get() = itemType

    override fun getDuration(): Long? = contentItem.getDuration()
}
