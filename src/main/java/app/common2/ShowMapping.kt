/*
 * Converts a show DTO into the Show model: both times are parsed with Joda, artists and channels
 * are mapped one by one, and a null list stays null.
 */
package app.common2

import app.channel.state.Artist
import app.events.toChannel
import app.events.toUpcomingEvent
import app.model2.Show
import com.obrezo.framework.shared.dto.ShowDto
import org.joda.time.DateTime

/** The show of a DTO; AbstractBarcodeWriter's ShowDto.toModel hands on to it. */
fun ShowDto.toShow(): Show {
    // Any exception from DateTime.parse, such as for text that is not an ISO date-time, leaves the
    // start time null instead of failing the conversion.
    val modelDateTime = try {
        this.nextStartAt.let { DateTime.parse(it) }
    } catch (e: Exception) {
        null
    }
    // The end time is parsed on its own, so a bad end time does not drop a good start time.
    val modelDateTime2 = try {
        this.nextEndAt.let { DateTime.parse(it) }
    } catch (e: Exception) {
        null
    }
    // Each artist keeps only its id, name and short biography.
    return Show(
        id = this.id,
        parentShowId = this.parentShowId,
        name = this.name,
        artistsTagline = this.artistsTagline,
        artists = this.artists?.map { artistDto ->
            Artist(artistDto.id, artistDto.name, artistDto.shortBiography)
        },
        description = this.description,
        descriptionHtml = this.descriptionHtml,
        assetId = this.assetId,
        channels = this.channels?.map { channelDto ->
            toChannel(channelDto)
        },
        nextStartAt = modelDateTime,
        nextEndAt = modelDateTime2,
        humanReadableSchedule = this.humanReadableSchedule,
        slug = this.slug,
        following = this.following,
        upcomingEvent = this.upcomingEvent?.let { it.toUpcomingEvent() },
        images = this.images,
    )
}
