package app.common2

import app.channel.state.Artist
import app.events.toChannel
import app.events.toUpcomingEvent
import app.model2.Show
import com.obrezo.framework.shared.dto.ShowDto
import org.joda.time.DateTime

/** The show of a DTO; AbstractBarcodeWriter's ShowDto.toModel hands on to it. */
fun ShowDto.toShow(): Show {
    val a1 = this.id
    val b1 = this.parentShowId
    val c1 = this.name
    val d1 = this.artistsTagline
    val e1 = this.artists?.map { artistDto ->
        Artist(artistDto.id, artistDto.name, artistDto.shortBiography)
    }
    val f1 = this.description
    val g1 = this.descriptionHtml
    val h1 = this.assetId
    val i1 = this.channels?.map { channelDto ->
        toChannel(channelDto)
    }
    val startAt = this.nextStartAt
    // A start or end time that fails to parse becomes null instead of failing the mapping.
    val modelDateTime = try {
        startAt.let { DateTime.parse(it) }
    } catch (e: Exception) {
        null
    }
    val k1 = this.nextEndAt
    val modelDateTime2 = try {
        k1.let { DateTime.parse(it) }
    } catch (e: Exception) {
        null
    }
    val l1 = this.humanReadableSchedule
    val m1 = this.slug
    val following = this.following
    val o1 = this.upcomingEvent?.let { it.toUpcomingEvent() }
    val p1 = this.images
    return Show(
        id = a1,
        parentShowId = b1,
        name = c1,
        artistsTagline = d1,
        artists = e1,
        description = f1,
        descriptionHtml = g1,
        assetId = h1,
        channels = i1,
        nextStartAt = modelDateTime,
        nextEndAt = modelDateTime2,
        humanReadableSchedule = l1,
        slug = m1,
        following = following,
        upcomingEvent = o1,
        images = p1,
    )
}
