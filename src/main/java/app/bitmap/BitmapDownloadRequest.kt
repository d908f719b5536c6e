/*
 * Carries the path and options for one bitmap download; only bitmapPath can be reassigned, and
 * every other field has a default.
 */
package app.bitmap

import android.content.Context
import com.clevertap.android.sdk.CleverTapInstanceConfig

data class BitmapDownloadRequest(
    var bitmapPath: String?,
    val fallbackToAppIcon: Boolean = false,
    val context: Context? = null,
    val instanceConfig: CleverTapInstanceConfig? = null,
    val downloadTimeLimitInMillis: Long = -1L,
    val downloadSizeLimitInBytes: Int = -1,
)
