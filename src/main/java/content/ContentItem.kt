package content

import app.channel.state.ArtworkSize

/**
 * Content with artwork addresses by image size; null when it has none.
 */
interface ContentItem {
    val images: Map<ArtworkSize, String>?
}
