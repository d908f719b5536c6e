package app.offline.content

import java.net.URI
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * A track that can be downloaded for offline listening: its metadata, where its audio is and how
 * big it is, and when the downloaded audio stops being playable (null: never given).
 */
data class TrackInfo(
    val id: Long,
    val artist: String?,
    val title: String?,
    val duration: Duration,
    val imageUrl: String?,
    val contentUri: URI,
    val contentSizeBytes: Long,
    val expiry: DateTime?,
)
