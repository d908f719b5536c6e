/*
 * Glide target that wraps a ready bitmap with its media id and title in a ServiceArtworkRequest
 * for the owner's updateArtwork, or, when the load is cleared, passes itself and the placeholder
 * instead. Both updates launch on the owner's scope, so the callbacks return at once.
 */
package app.mediasession

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.launch
import mediasession.MediaSessionDelegate

class ArtworkTarget(
    private val owner: MediaSessionDelegate,
    private val mediaId: Long,
    private val title: String,
    width: Int,
    height: Int
) : com.bumptech.glide.request.target.CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
        val request = ServiceArtworkRequest(mediaId, title, this)
        owner.scope.launch {
            owner.updateArtwork(request, resource)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        owner.scope.launch {
            owner.updateArtwork(this@ArtworkTarget, placeholder)
        }
    }
}
