package app.artwork

/** The id of a show as syncable content, beside the channel and playlist ids. */
data class ShowContentId(override val id: Long) : ContentId
