/*
 * Looks up a Screen by its string key and navigates to that screen's destination, returning false
 * for an unknown key. The default method casts the receiver to ScreenNavigatorImpl, so it only
 * works on that implementation.
 */
package ui.navigation

import com.obrezo.jr.R
import navigation.ScreenNavigatorImpl

interface ScreenNavigator {
    fun tryNavigate(key: String): Boolean {
        val screen = Screen.entries.firstOrNull { it.key == key }
            ?: return false

        val navigator = this as ScreenNavigatorImpl
        val destinationId = when (screen) {
            Screen.DEBUG_LOG -> R.id.global_to_logFilesFragment
            Screen.DOWNLOADS -> R.id.global_to_offlineContentInspectorFragment
        }
        navigator.navController.navigate(destinationId, null, null)
        return true
    }
}
