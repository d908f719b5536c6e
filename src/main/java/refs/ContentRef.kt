package refs

import app.artwork.ContentId

/**
 * Content known by its content id, the key offline storage and navigation use.
 */
interface ContentRef {
    val brief: ContentId
}
