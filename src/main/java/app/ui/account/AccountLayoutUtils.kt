package app.ui.account

import app.channel.state.Track
import app.connectivity2.ConnectivityMode
import app.connectivity2.OfflineMode

object AccountLayoutUtils {

    /**
     * "Artist - Title" when both are known, else whichever one is.
     */
    @JvmStatic
    fun trackLabel(track: Track): String =
        listOfNotNull(track.artist, track.title).joinToString(" - ")

    /** Whether the app runs in offline mode; the settings screen follows it as its sync state. */
    @JvmStatic
    fun checkMode(mode: ConnectivityMode): Boolean = mode is OfflineMode

    /** Whether [track] can be played: it is there and names the address of its audio. */
    @JvmStatic
    fun isPlayable(track: Track?): Boolean = track?.audioUri != null
}
