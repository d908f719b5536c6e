package app.links

/**
 * Builds the web link for a slug: 3 a playlist, 4 a show, any other variant a channel.
 */
class SlugUrlFormatter(val variant: Int) : (String) -> String {
    override fun invoke(slug: String): String {
        val path = when (variant) {
            3 -> "playlists"
            4 -> "shows"
            else -> "channels"
        }
        return "https://www.streamstation.example/$path/$slug"
    }
}
