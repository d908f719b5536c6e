/*
 * Builds the navigation arguments from a Bundle and requires a non-null tagName string.
 */
package app.playlists.ui

import android.os.Bundle
import app.checks.ComposeErrors
import androidx.navigation.NavArgs

data class FullScreenPlaylistsFragmentArgs(
    val tagName: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullScreenPlaylistsFragmentArgs {
            // An absent key and a key that holds null are rejected separately, each with its own
            // IllegalArgumentException message.
            if (!ComposeErrors.containsArgument(
                    bundle,
                    "bundle",
                    FullScreenPlaylistsFragmentArgs::class.java, "tagName"
                )
            ) {
                throw IllegalArgumentException(
                    "Required argument \"tagName\" is missing and does not have an android:defaultValue"
                )
            }
            // Bundle.getString returns null for a stored null and for a value that is not a
            // String.
            val tagName = bundle.getString("tagName")
            if (tagName == null) {
                throw IllegalArgumentException(
                    "Argument \"tagName\" is marked as non-null but was passed a null value."
                )
            }
            return FullScreenPlaylistsFragmentArgs(tagName)
        }
    }
}
