package app.browse.items

/** The row shown at the end of the curator detail list while the next page of playlists loads. */
object ChannelFilterEntity : ChannelFilterKeyRow()
