package app.tiles

import app.channel.state.ShowEpisode
import app.filters.Channel

/** What an artwork tile of the expanded player stands for. */
sealed interface TileContent

/** A tile of the channel that plays. */
class ChannelTileContent(val channel: Channel) : TileContent

/** A tile of the show episode on air on the channel. */
class EventTileContent(val episode: ShowEpisode) : TileContent
