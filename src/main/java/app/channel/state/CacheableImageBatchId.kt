package app.channel.state

import app.content.ContentRef

/**
 * Unique batch identifier by imageType + imageKey.
 *
 * Served as a ContentRef id.
 */
data class CacheableImageBatchId(
    val imageType: CacheableImageType,
    val imageKey: ArtworkSize
) : ContentRef {

    /**
     * The label is also the id, so an equal type and key give an equal id.
     */
    val label = "${imageType} $imageKey images"

    override val id: String
        get() = label

}
