/*
 * Maps channel, show and playlist DTOs into search result rows, filling missing text with empty
 * strings.
 */
package app.search3

import app.channel.state.ArtworkTarget
import app.channel.state.ChannelId
import app.channel.state.PlaylistId
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto

/** A row of the search results. */
typealias SearchResultItem = ResultCallback

/** A channel found by a search. */
data class ChannelResult(
    override val title: String,
    val description: String,
    override val images: Map<String, String>?,
    override val keyInfo: ArtworkTarget,
) : ResultCallback

/** A playlist found by a search: its tags, track count and duration. */
data class PlaylistResult(
    override val title: String,
    val tracks: List<String>,
    val count: Int,
    val duration: String,
    override val images: Map<String, String>?,
    override val keyInfo: ArtworkTarget,
) : ResultCallback

/**
 * A null description becomes empty; images pass through and the key wraps the channel id.
 */
fun ChannelDto.toChannelItem(): SearchResultItem = ChannelResult(name, description.orEmpty(), images, ChannelId(id))

/**
 * Keeps only the first schedule entry and the first channel's name, each null when absent; the
 * last argument is always null.
 */
fun ShowDto.toChannelItem(): SearchResultItem = ShowResult(
    name.orEmpty(), slug, artistsTagline.orEmpty(), humanReadableSchedule?.firstOrNull(), channels?.firstOrNull()?.name, null
)

/**
 * Tags reduce to their names; missing tags give an empty list and a missing count gives 0.
 */
fun PlaylistDto.toChannelItem(): SearchResultItem = PlaylistResult(
    name.orEmpty(), tags?.map { it.name }.orEmpty(), trackCount ?: 0, duration.orEmpty(), images, PlaylistId(id)
)
