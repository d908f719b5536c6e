package app.ui.account

import app.channel.state.Track

object AccountLayoutUtils {

    /**
     * "Artist - Title" when both are known, else whichever one is.
     */
    @JvmStatic
    fun trackLabel(track: Track): String =
        listOfNotNull(track.artist, track.title).joinToString(" - ")
}
