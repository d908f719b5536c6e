package refs

import app.content3.PlaylistId

/**
 * Content known by a short id key.
 */
interface ContentRef {
    val brief: PlaylistId
}
