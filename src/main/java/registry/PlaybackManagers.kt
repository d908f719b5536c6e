package registry

import playback.Initializable

/**
 * The playback managers the player service has started: each is initialized (its producers and
 * collectors wired) the first time a service registers it; a new service instance on the same
 * manager does not wire it twice.
 */
object PlaybackManagers {
    private val registered = mutableSetOf<Initializable>()

    @Synchronized
    fun register(manager: Initializable) {
        if (registered.add(manager)) manager.init()
    }
}
