package app.content3

/** The content the content grid is asked to show: a channel or a playlist, by id. */
sealed interface ContentRequest

data class ChannelRequest(val channelId: Long) : ContentRequest

data class PlaylistRequest(val playlistId: Long) : ContentRequest
