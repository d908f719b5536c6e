/*
 * Holds one episode with its optional display fields, its show and whether it is playing.
 */
package app.episodes

import app.model2.Episode
import app.model2.Show
import org.joda.time.Duration

data class EpisodeInfo(
    val episode: Episode,
    val title: String?,
    val artistsTagline: String?,
    val dateAired: String?,
    val duration: Duration?,
    val trackId: Long?,
    val show: Show,
    val isPlaying: Boolean
)
