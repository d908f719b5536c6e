/*
 * Describes one scheduled event of a show and derives display text and a playable episode from it.
 * The title strips a leading presenter phrase from the show's artists tagline and joins the rest
 * to the show name. toEpisode turns an online track, stamped with the event start when known, into
 * a single-track free episode.
 */
package app.model2

import app.channel.state.OnlineTrack
import app.channel.state.ScheduledRadioTrack
import app.channel.state.ShowEpisode
import app.channel.state.Track2
import content.ContentRef
import org.joda.time.DateTime

/** An upcoming event from the schedule. */
data class UpcomingEvent(
    val startAt: DateTime?,
    val endAt: DateTime?,
    val duration: Int?,
    val id: Long,
    val slug: String,
    val show: Show
) : ContentRef {
    override fun describe(): String {
        val content = show.firstChannel()?.name ?: "[null]"
        // For example, show 5 "a" with event 9 "b" on channel X gives "Show(#5|"a")":
        // event(#9|"b") on X; "[null]" stands in for a missing channel.
        var calc = "\"${show.cacheKey}\": event(#${id}|\"${slug}\") on $content"
        calc += " startAt: $startAt"
        return calc
    }


    fun stripPresenterPrefix(): String? {
        // Removes a leading "with" or "presented by", plus following spaces; "With DJ A" becomes
        // "DJ A".
        val presenterRegex = Regex("^(?:[wW]ith|[Pp]resented\\s+[Bb]y)\\b\\s*")

        return show.artistsTagline?.let { presenterRegex.replace(it, "") }
    }

    fun titleWithArtists(): String {
        val modifiedTitle = StringBuilder()

        modifiedTitle.append(stripPresenterPrefix().orEmpty())
        modifiedTitle.append(show.name.orEmpty())
        if(!stripPresenterPrefix().isNullOrEmpty() && !show.name.isNullOrEmpty()){
            // Places " - " right after the stripped tagline, so tagline "DJ A" and name "Late"
            // give "DJ A - Late". If either part is empty, the two are just concatenated.
            modifiedTitle.insert((stripPresenterPrefix()?.length)?:0, " - ")
        }
        return modifiedTitle.toString()
    }

    fun toEpisode(track: Track2): ShowEpisode? {
        // Tracks that are not online give null. Without startAt, the online track is used
        // unchanged.
        val track = track as? OnlineTrack ?: return null

        val event = startAt?.let {
            ScheduledRadioTrack(
                track.id,
                track.length,
                track.artist,
                track.title,
                track.images,
                track.votes,
                track.contentAccessibility,
                track.content,
                track.mix,
                startsAt = it,
                eventId = id
            )
        } ?: track
        return ShowEpisode(
            this.show,
            Episode(
                this.slug,
                this.startAt,
                this.show.artistsTagline,
                listOf(event),
                true
            ),
            this.show.firstChannel()?.id
        )
    }
}
