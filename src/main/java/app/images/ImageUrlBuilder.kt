package app.images

/**
 * The address to load an image from for a view [width] pixels wide. The service's image
 * addresses are used as it sends them: no resizing parameter of its image host is known, so
 * [width] and [flags] change nothing and the image is scaled on the device.
 */
object ImageUrlBuilder {
    fun build(width: Int, flags: Int, url: String): String = url
}
