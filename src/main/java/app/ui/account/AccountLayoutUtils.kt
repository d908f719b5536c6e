package app.ui.account

import app.channel.state.Track
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OnlineMode
import app.connectivity2.OfflineMode
import com.obrezo.app.ui.settings.MyAccountFragment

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

    /** Whether content can be kept for offline listening in [mode]: always in offline mode, else where the mode says offline mode is available. */
    @JvmStatic
    fun isOfflineSupported(mode: ConnectivityMode): Boolean = when (mode) {
        is OnlineMode -> mode.offlineModeAvailable
        is NoInternetMode -> mode.offlineModeAvailable
        else -> mode is OfflineMode
    }

    /**
     * After the account screen's content took the insets as padding, its loading view takes the
     * same padding, so both stand in the same area.
     */
    @JvmStatic
    fun onInsetsApplied(fragment: MyAccountFragment) {
        val content = fragment.binding.myAccountContentContainer
        fragment.binding.loadingContainer.setPadding(
            content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom
        )
    }
}
