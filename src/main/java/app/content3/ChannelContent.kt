/*
 * Wraps a Channel as Content and delegates Playable, ImageSourceOwner, ContentDisplay and
 * ContentState to it. A null channel name reads as empty, and the style pairs the channel with All
 * in ResolvedRadioContent.
 */
package app.content3

import app.artwork.ContentState
import app.artwork.ImageSource
import app.artwork.ResolvedRadioContent
import app.channel.state.ImageSourceOwner
import app.channel.state.Playable
import app.display.ContentDisplay
import app.filters.Channel
import app.filters.All

data class ChannelContent(val channel: Channel) : Content, Playable by channel,
    ImageSourceOwner by channel, ContentDisplay by channel, ContentState by channel {
    private val displayName: String = channel.name.orEmpty()

    override fun getName(): String {
        return displayName
    }

    override fun getStyle(): ImageSource {
        // Artwork always resolves with the All list context.
        return ResolvedRadioContent(channel, All)
    }
}
