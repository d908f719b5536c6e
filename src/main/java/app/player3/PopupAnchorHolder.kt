package app.player3

import android.view.View

/** The view that the player's popups (the show-starting notice) anchor to, and who hears of a new one. */
class PopupAnchorHolder {
    var onAnchorChanged: (() -> Unit)? = null

    var anchor: View? = null
        set(value) {
            field = value
            onAnchorChanged?.invoke()
        }
}
