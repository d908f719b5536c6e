package download

import android.graphics.Bitmap

/**
 * A downloaded bitmap (null unless [status] is SUCCESS), the download time in milliseconds (-1 when
 * it failed) and, when asked for, the raw bytes.
 */
data class BitmapResult(
    val bitmap: Bitmap?,
    val status: BitmapStatus,
    val downloadTime: Long,
    val bytes: ByteArray?,
)
