/*
 * Drives MainActivity's menu from the main view model's shouldBlockNavigation(). While it returns
 * true, item selections are consumed and every item, its action view and its icon are disabled and
 * dimmed. Otherwise they are all enabled at full opacity.
 */
package app.misc

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.obrezo.app.ui.MainActivity

/**
 * Menu provider for MainActivity.
 *
 * While navigation is blocked, menu items are disabled and their icons dimmed.
 */
class MainMenuProvider(
    private val activity: MainActivity
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning true marks the selection as handled, so while navigation is blocked every item
        // click is swallowed here.
        return activity.mainViewModel.shouldBlockNavigation()
    }

    override fun onPrepareMenu(menu: Menu) {
        val hasNoInternetLock = activity.mainViewModel.shouldBlockNavigation()

        val alpha = if (hasNoInternetLock) {
            0.2f
        } else {
            1.0f
        }

        val size = menu.size()
        var i = 0
        while (i < size) {
            val menuItem = menu.getItem(i)
            menuItem.setEnabled(!hasNoInternetLock)
            menuItem.getActionView()?.setEnabled(!hasNoInternetLock)
            // The alpha is scaled to the 0..255 range, so 0.2f gives 51 when blocked and 1.0f
            // gives 255.
            menuItem.getIcon()?.setAlpha((alpha * 255f).toInt())
            i++
        }
    }
}
