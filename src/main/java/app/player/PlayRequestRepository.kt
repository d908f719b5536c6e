package app.player

import app.main.PlayRequestListener

/**
 * Holds the one listener that play requests go to; a view model sets it and clears it when cleared.
 */
class PlayRequestRepository {
    var listener: PlayRequestListener? = null
}
