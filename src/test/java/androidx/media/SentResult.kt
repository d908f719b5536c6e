package androidx.media

import android.support.v4.media.MediaBrowserCompat.MediaItem

/** A browser result that keeps what the service sends (Result's constructor is package-private). */
class SentResult : MediaBrowserServiceCompat.Result<List<MediaItem>>("test") {
    var sent: List<MediaItem>? = null

    override fun onResultSent(result: List<MediaItem>?) {
        sent = result
    }
}
