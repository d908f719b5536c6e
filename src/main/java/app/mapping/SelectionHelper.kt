package app.mapping

import app.episodes.EpisodeInfo
import app.model2.Episode
import app.model2.Show
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat

/** Builds the rows of a show's episode list. */
object SelectionHelper {

    /**
     * The row of [episode] under its show's name: aired on its start date (local time), as long as
     * its tracks together (null when no track tells its length), played from its first track.
     */
    @JvmStatic
    fun toEpisodeItem(episode: Episode, show: Show, isPlaying: Boolean): EpisodeInfo {
        val lengths = episode.tracks.mapNotNull { it.length }
        return EpisodeInfo(
            episode,
            show.name,
            episode.artistsTagline ?: show.artistsTagline,
            episode.startAt?.withZone(DateTimeZone.getDefault())?.toString(DateTimeFormat.mediumDate()),
            if (lengths.isEmpty()) null else lengths.fold(Duration.ZERO, Duration::plus),
            episode.firstTrackId(),
            show,
            isPlaying,
        )
    }
}
