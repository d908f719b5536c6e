package app.playlists.ui

import android.os.Bundle
import app.checks.ComposeErrors
import androidx.navigation.NavArgs

data class PlaylistsNavigatorFragmentArgs(
    val tab: String? = null, val tag: String? = null,
    val play: String? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistsNavigatorFragmentArgs {
            // All three arguments are optional: an absent key gives null, never an exception. tab
            // is checked through ComposeErrors, while tag and play use containsKey. A key
            // stored with a null value also yields null.
            return PlaylistsNavigatorFragmentArgs(
                tab = if (ComposeErrors.containsArgument(
                        bundle,
                        "bundle",
                        PlaylistsNavigatorFragmentArgs::class.java, "tab"
                    )
                ) {
                    bundle.getString("tab")
                } else {
                    null
                },
                tag = if (bundle.containsKey("tag")) {
                    bundle.getString("tag")
                } else {
                    null
                },
                play = if (bundle.containsKey("play")) {
                    bundle.getString("play")
                } else {
                    null
                }
            )
        }

    }

}
