package app.billing

import app.log.TaggedLogger
import app.refresh.Refreshable

/**
 * The subscription status manager: keeps the member's subscription status and refreshes it
 * through [refresher], which reads the status from its source into [repository]. The user's
 * refresh manager refreshes it as one of its sources.
 */
class PlaylistMapper(val repository: StatusRepository, private val refresher: suspend (StatusRepository) -> Unit) : Refreshable {
    val logger = TaggedLogger("SubscriptionStatusManager")

    suspend fun refreshStatus() {
        logger.debug("Refreshing status.")
        refresher(repository)
    }

    override suspend fun refresh() = refreshStatus()
}
