package app.channel.state

/** A playlist named by its id. */
data class PlaylistId(val value: Long) : SlugIdentifier
