package app.billing

import app.log.TaggedLogger
import app.member.MemberInfo
import app.refresh.Refreshable
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The subscription status manager: keeps the member's subscription status and refreshes it
 * through [refresher], which reads the status from its source into [repository]. The user's
 * refresh manager refreshes it as one of its sources; [observeStatus] (run in [scope] as
 * [observerJob]) refreshes it again each time [statusSource], the stored status, changes.
 * Each finished refresh is announced on [refreshes], from which the user context is rebuilt.
 * [member] gives the signed-in member whose subscriptions a refresh reads (the user context builder
 * hands it on); a subscription that unlocks [premiumServiceKey] gives premium.
 */
class PlaylistMapper(
    val repository: StatusRepository,
    val scope: CoroutineScope = EmptyContextProvider(),
    private val statusSource: Flow<*> = emptyFlow<Unit>(),
    val premiumServiceKey: String? = null,
    private val refresher: suspend (StatusRepository) -> Unit,
) : Refreshable {
    var member: () -> MemberInfo? = { null }

    val logger = TaggedLogger("SubscriptionStatusManager")

    var observerJob: Job? = null

    val refreshes = MutableSharedFlow<Unit>()

    suspend fun refreshStatus() {
        logger.debug("Refreshing status.")
        refresher(repository)
        refreshes.emit(Unit)
    }

    suspend fun observeStatus() {
        statusSource.collect { refreshStatus() }
    }

    override suspend fun refresh() = refreshStatus()
}
