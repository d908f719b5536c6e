package app.playlists.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments for opening the playlists of one tag full screen. */
data class PlaylistsTagFragmentArgs(val tagName: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("tagName", tagName) }

    companion object {
        /** Throws when the bundle has no tag name, as the tag is required. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistsTagFragmentArgs =
            PlaylistsTagFragmentArgs(
                requireNotNull(bundle.getString("tagName")) { "Argument \"tagName\" is missing and does not have an android:defaultValue" }
            )
    }
}
