/*
 * Describes one pending artwork load: its generation, its URL and its Glide target.
 */
package app.mediasession

data class ServiceArtworkRequest(
    val generation: Long,
    val url: String,
    val target: ArtworkTarget
)
