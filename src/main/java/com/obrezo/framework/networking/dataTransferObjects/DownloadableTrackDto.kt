/*
 * Holds one downloadable track as the server sends it and turns it into a TrackInfo for offline
 * use, normalising the content URL and working out an expiry time.
 */
package com.obrezo.framework.networking.dataTransferObjects

import audio.audioUriLogger
import app.audio.tryNormalizeAudioUri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.net.URI
import app.offline.content.TrackInfo
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration

@JsonClass(generateAdapter = true)
data class DownloadableTrackDto(
    @Json(name = "id")
    val id: Long,
    @Json(name = "artist")
    val artist: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "duration_seconds")
    val durationSeconds: Int,
    @Json(name = "image_url")
    val imageUrl: String?,
    @Json(name = "content_url")
    val contentUrl: String,
    @Json(name = "content_size_bytes")
    val contentSizeBytes: Long,
    @Json(name = "content_expiry")
    val contentExpiry: Long?
) {
    /**
     * Returns null when tryNormalizeAudioUri yields no URI, so a track with an unusable content
     * URL gives no TrackInfo.
     */
    fun toTrack(): TrackInfo? {
        val contentUri: URI? = contentUrl.tryNormalizeAudioUri()

        if (contentUri == null) {
            return null
        }

        // The duration is converted exactly, so 215 becomes a Duration of 215000 ms. An explicit
        // contentExpiry is read as epoch milliseconds in UTC and takes precedence over the query
        // parameter.
        return TrackInfo(
            id = id,
            artist = artist,
            title = title,
            duration = Duration.standardSeconds(durationSeconds.toLong()),
            imageUrl = imageUrl,
            contentUri = contentUri,
            contentSizeBytes = contentSizeBytes,
            // Without an explicit expiry, fall back to the "exp" query parameter of the content URI.
            expiry = contentExpiry?.let { DateTime(it, DateTimeZone.UTC) } ?: contentUri.query
                ?.split("&")
                ?.firstOrNull { it.startsWith("exp=") }
                ?.split("=")
                ?.lastOrNull()
                ?.let { exp ->
                    try {
                        // This runs only when contentExpiry is null and the query has an exp
                        // parameter. For the query sig=x&exp=abc, the value abc fails to parse, is
                        // logged, and leaves expiry null.
                        DateTime.parse(exp)
                    } catch (e: Exception) {
                        audioUriLogger.error("extractAudioUriExpiryDateTime: failed to parse \"$exp\" as DateTime.", e)
                        null
                    }
                }
        )
    }
}
