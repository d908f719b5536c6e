/*
 * Applies a fixed square size to a Glide request, with the float size truncated to whole pixels.
 */
package app.compose2

import com.bumptech.glide.RequestBuilder

class GlideSizeOverride(
    val size: Float
) : (RequestBuilder<*>) -> RequestBuilder<*> {

    override fun invoke(p1: RequestBuilder<*>): RequestBuilder<*> {
        return p1.override(size.toInt(), size.toInt())
    }
}
