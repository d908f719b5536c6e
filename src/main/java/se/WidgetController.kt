package se

import android.content.Context
import app.log.TaggedLogger
import app.ui.base.WidgetState
import kotlinx.coroutines.CoroutineScope
import md5bbf3647c4f7dbc399bb40031da5bc49a.BarWidgetProvider
import md5bbf3647c4f7dbc399bb40031da5bc49a.TileWidgetProvider

/**
 * The app's link between the player and its home-screen widgets. [push] shows a player state on
 * every placed bar and tile widget; the player service runs the widgets' controls on
 * [playbackController], the scope that outlives the service.
 */
class WidgetController(
    private val context: Context,
    val playbackController: CoroutineScope,
    val logger: TaggedLogger = TaggedLogger("WidgetController"),
) {
    /** The state the widgets show last; null until the player has one. */
    var state: WidgetState? = null
        private set

    fun push(state: WidgetState?) {
        logger.debug("updateWidgets")
        this.state = state
        BarWidgetProvider().update(context, state)
        TileWidgetProvider().update(context, state)
    }
}
