package modal.request

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.player.ProcessLifecycleObserver
import app.log.TaggedLogger
import ordering.PriorityComparator
import app.resolve.EmptyContextProvider

/**
 * Emits null while the app is backgrounded, otherwise the head of the queue; upstream runs only
 * while subscribed.
 */
class ModalRequestManager(
        appForegroundSource: ProcessLifecycleObserver,
        coroutineScope: EmptyContextProvider) {
    private val logger = TaggedLogger("ModalRequestManager")

    /**
     * The current requests. Don't set directly, use [enqueue] or [remove]
     */
    private val requestsState = MutableStateFlow(listOf<ChannelFilterEntity>())

    /**
     * A mutex for the requests list.
     */
    private val mutex = Mutex()

    /**
     * Collect the requests handling priorities and accounting for the app being foregrounded.
     */
    val collectJob = appForegroundSource.foreground.combine(requestsState) { foregrounded, requests ->
        if (!foregrounded) {
            // App backgrounded, never show
            null
        } else {
            // The head is read under the same mutex that enqueue and remove hold while replacing
            // the list.
            mutex.withLock {

                // App foregrounded
                requests.firstOrNull()
            }
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Add a new request
     */
    internal suspend fun enqueue(request: ChannelFilterEntity): Boolean = mutex.withLock {
        // Duplicates are detected with equals, so an equal request is rejected even if it is a
        // different instance.
        if (requestsState.value.contains(request)) {
            // Already added
            return false
        }

        // Handle request priority
        when (request.priority) {
            IfNothingElse -> {
                // Only if the queue is empty
                if (requestsState.value.isEmpty()) {
                    // None yet
                    requestsState.value = listOf(request)
                } else {
                    // Already something
                    logger.debug("add: ${request.name}: priority IfNothingElse, queue non-empty -> dropped.")
                    return false
                }
            }
            is StateContinuation -> {
                // Continuations are re-sorted together with the new one and placed first. For
                // example, [Urgent A, Cont B] plus Cont C gives [sorted(B, C), A].
                val newValues = requestsState.value.filter { it.priority is StateContinuation }.plus(request)
                // Keep the Urgent requests after them, drop all IfNothingElse
                val otherValues = requestsState.value.filter { it.priority is Urgent }
                requestsState.value = newValues.sortedWith(PriorityComparator()).plus(otherValues)
            }
            // The new Urgent request goes after every remaining continuation and earlier Urgent
            // request, so it surfaces only once those are removed.
            Urgent -> {
                // Drop all IfNothingElse requests
                val otherValues = requestsState.value.filter { it.priority != IfNothingElse }
                requestsState.value = otherValues.plus(request)
            }
        }

        logger.debug("Added request ${request.name}.")
        return true
    }

    /**
     * Remove an active request
     */
    internal suspend fun remove(request: ChannelFilterEntity): Boolean = mutex.withLock {
        // Removing a request that is not queued leaves the list unchanged and returns false.
        return if (requestsState.value.contains(request)) {
            logger.debug("Removed request ${request.name}.")
            requestsState.value = requestsState.value.minus(request)
            true
        } else {
            false
        }
    }
}
