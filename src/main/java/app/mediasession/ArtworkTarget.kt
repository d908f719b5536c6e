package app.mediasession

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.launch

/**
 * Both callbacks hand the result to owner.scope. A loaded bitmap is paired with this target's
 * mediaId and title.
 */
private class ArtworkTarget(
    private val owner: MediaSessionMixin,
    private val mediaId: Long,
    private val title: String?,
    width: Int,
    height: Int
) : zn.c_2<Bitmap>(width, height) {
    override fun g(resource: Bitmap, transition: ao.c_2<in Bitmap>?) {
        val request = ServiceArtworkRequest(mediaId, title, this)
        owner.scope.launch {
            owner.updateArtwork(request, resource)
        }
    }

    override fun l(placeholder: Drawable?) {
        owner.scope.launch {
            owner.updateArtwork(this@ArtworkTarget, placeholder)
        }
    }
}
