package app.channel.state

data class ChannelArtworkTarget(val channelId: Long) : ArtworkTarget
