package app.misc

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R

/** The options menu of screens that have one: the media route (Cast) item, which it claims. */
class MediaRouteMenuProvider(private val activity: MainActivity) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.media_route_menu, menu)
        activity.logger.debug("media route menu created")
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = menuItem.itemId == R.id.mediaRouteItem
}
