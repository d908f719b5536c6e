package app.images

import android.content.Context
import app.channel.state.ArtworkSize
import app.ui.components.artworkUrl

/**
 * The address to load an image from for a view [width] pixels wide. The service's image
 * addresses are used as it sends them: no resizing parameter of its image host is known, so
 * [width] and [flags] change nothing and the image is scaled on the device.
 */
object ImageUrlBuilder {
    fun build(width: Int, flags: Int, url: String): String = url

    /** The artwork address of [content] for the first of [sizes] it has; [width] changes nothing, as above. */
    fun buildUrl(context: Context, content: Any?, width: Int, vararg sizes: ArtworkSize): String? =
        artworkUrl(content, sizes.toList())
}
