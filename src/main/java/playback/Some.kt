package playback

import app.artwork.ImageSource

/**
 * Content request holding known internal content.
 *
 * @property internalContent The image source
 */
data class Some(val internalContent: ImageSource) : ImageContentRequest
