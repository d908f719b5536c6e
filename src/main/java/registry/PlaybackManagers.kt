package registry

import playback.Initializable

/**
 * The playback managers that the player service has started or that have started playing: each is
 * initialized (its producers and collectors wired) the first time it is registered; a new service
 * instance or a later play on the same manager does not wire it twice.
 */
object PlaybackManagers {
    private val registered = mutableSetOf<Initializable>()

    @Synchronized
    fun register(manager: Initializable) {
        if (registered.add(manager)) manager.init()
    }
}
