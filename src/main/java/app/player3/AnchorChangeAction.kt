package app.player3

import app.model2.Hidden

/** A new popup anchor closes the show-starting notice that hangs on the old one. */
class AnchorChangeAction(private val fragment: PlayerFragment) : () -> Unit {
    override fun invoke() {
        fragment.updateForScheduleNotice(Hidden)
    }
}
