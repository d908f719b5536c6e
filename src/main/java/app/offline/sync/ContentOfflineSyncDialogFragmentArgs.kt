/*
 * Holds the navigation argument for the offline sync dialog and rebuilds it from a Bundle,
 * requiring a non-null syncableContentId string.
 */
package app.offline.sync

import android.os.Bundle
import app.checks.ComposeErrors
import androidx.navigation.NavArgs

data class ContentOfflineSyncDialogFragmentArgs(
    val syncableContentId: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentOfflineSyncDialogFragmentArgs {
            // If ComposeErrors.containsArgument reports false, the else branch throws, and a null
            // from getString also throws, so the constructor only ever receives a non-null string.
            val syncableContentId = if (ComposeErrors.containsArgument(bundle, "bundle", ContentOfflineSyncDialogFragmentArgs::class.java, "syncableContentId")) {
                bundle.getString("syncableContentId") ?: throw IllegalArgumentException("Argument \"syncableContentId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"syncableContentId\" is missing and does not have an android:defaultValue")
            }
            return ContentOfflineSyncDialogFragmentArgs(syncableContentId)
        }
    }
}
