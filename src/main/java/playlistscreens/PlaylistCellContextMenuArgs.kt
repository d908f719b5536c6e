package playlistscreens

import android.os.Bundle
import androidx.navigation.NavArgs

/** The playlist cell menu's argument: the playlist's id, which its callers put under "playlistId". */
data class PlaylistCellContextMenuArgs(val contentId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlaylistCellContextMenuArgs(bundle.getLong("playlistId"))
    }
}
