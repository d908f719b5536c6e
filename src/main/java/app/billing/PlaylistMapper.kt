package app.billing

import app.log.TaggedLogger

/**
 * The subscription status manager: keeps the member's subscription status and refreshes it
 * through [refresher], which reads the status from its source into [repository].
 */
class PlaylistMapper(val repository: StatusRepository, private val refresher: suspend (StatusRepository) -> Unit) {
    val logger = TaggedLogger("SubscriptionStatusManager")

    suspend fun refreshStatus() {
        logger.debug("Refreshing status.")
        refresher(repository)
    }
}
