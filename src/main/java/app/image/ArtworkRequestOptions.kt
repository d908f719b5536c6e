package app.image

import com.bumptech.glide.request.RequestOptions

/** Glide options for artwork images. */
object ArtworkRequestOptions {
    /** Loads the image at [size] pixels square. */
    fun sizeOf(size: Int): RequestOptions = RequestOptions().override(size)
}
