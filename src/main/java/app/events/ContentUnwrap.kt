package app.events

import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.channel.state.ContentItem

/**
 * EventUtils.unwrapChannel (the EventUtils bag waits): the item that resolved content wraps, its
 * channel, playlist or show. Any other Content throws NoWhenBranchMatchedException.
 */
fun unwrapChannel(content: Content): ContentItem = when (content) {
    is ResolvedRadioContent -> content.channel
    is ResolvedPlaylistContent -> content.playlist
    is ResolvedShowEpisodeContent -> content.show
    else -> throw NoWhenBranchMatchedException()
}
