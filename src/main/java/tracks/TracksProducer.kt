package tracks

import app.player.session.TracksRequest

/** Supplies the player with more tracks when its queue runs low. */
interface TracksProducer {
    fun request(request: TracksRequest)
}
