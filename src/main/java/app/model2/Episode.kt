package app.model2

import app.channel.state.Track
import model.ContentRef
import org.joda.time.DateTime

/**
 * Represents an episode made of a list of tracks.
 */
data class Episode(
    val slug: String,
    /** Start timestamp. */
    val startAt: DateTime?,
    val artistsTagline: String?,
    val tracks: List<Track>,
    /** Whether this episode is free. */
    val isFree: Boolean
) : ContentRef {
    /**
     * Built once from slug, e.g. slug "a" gives Episode("a"); describe() returns it.
     */
    val description = "Episode(\"$slug\")"

    override fun describe() = description

    /**
     * Null when tracks is empty.
     */
    fun firstTrackId(): Long? {
        return tracks.firstOrNull()?.id
    }
}
