package app.followed

import app.model2.Show
import java.util.concurrent.ConcurrentHashMap

/** The followed shows (BelleTix) last received for each member, by member id. */
class LocalBelleTixDataSource {
    private val followedShows = ConcurrentHashMap<Long, List<Show>>()

    operator fun get(userId: Long): List<Show>? = followedShows[userId]

    operator fun set(userId: Long, shows: List<Show>) {
        followedShows[userId] = shows
    }
}
