package app.playback

import app.filters.ChannelFiltersManager

/** The channel filters for a channels screen. */
class ChannelsQueryProvider(
    val channelFiltersManager: ChannelFiltersManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
