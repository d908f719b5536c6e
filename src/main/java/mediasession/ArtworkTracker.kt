package mediasession

import android.graphics.Bitmap
import app.mediasession.ServiceArtworkRequest

/** The media session's artwork: the load under way and the image last published. */
class ArtworkTracker {
    /** Counts loads, so that a result from an older load can be told apart and dropped. */
    var generation: Long = Long.MIN_VALUE
    var pendingRequest: ServiceArtworkRequest? = null
    var loadedUrl: String? = null
    var loadedImage: Bitmap? = null
}
