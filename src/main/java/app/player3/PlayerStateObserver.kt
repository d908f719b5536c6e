package app.player3

import app.log.TaggedLogger
import app.player2.PlayerControlsState

/** The player host hears each new controls state; the player's own screens draw it, the host logs it. */
class PlayerStateObserver(private val fragment: PlayerFragment) : (PlayerControlsState) -> Unit {
    private val logger = TaggedLogger("PlayerFragment")

    override fun invoke(state: PlayerControlsState) {
        logger.debug("player state for ${fragment.tag}: $state")
    }
}
