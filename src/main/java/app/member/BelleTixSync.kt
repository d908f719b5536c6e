/*
 * Keeps a logged-in member's followed shows in step with the repository. Follow, unfollow and load
 * each take the member id from the user context, call the repository and, on success, publish the
 * returned list into a state flow for observers. Successful follows are also emitted as single
 * shows to a shared flow. Without a member, every call fails with NotLoggedInException except
 * isFollowed.
 */
package app.member

import app.model2.Show
import app.repository.BelleTixRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.ordering.ItemOrdering as ShowSortOrder
import app.user.UserContextManager
import app.util.getOrDefault
import app.util.member
import com.obrezo.domain.member.NotLoggedInException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class BelleTixSync(
    private val belleTixRepository: BelleTixRepository,
    private val userContextManager: UserContextManager,
) {
    /**
     * Null until the first successful follow, unfollow or load; afterwards it holds the latest
     * list a repository call returned.
     */
    private val pendingShows = MutableStateFlow<List<Show>?>(null)
    val pendingShowsFlow: StateFlow<List<Show>?> = pendingShows

    /**
     * With no replay, a show emitted while nobody collects is dropped; with collectors, eight
     * extra slots let emit run ahead before it suspends.
     */
    private val operationQueue = MutableSharedFlow<Show>(extraBufferCapacity = 8)
    val pendingOperations = operationQueue

    /**
     * Nothing in this class reads it, because getBelleTix takes its order as a parameter.
     */
    val sortOrder = MutableStateFlow(defaultSortOrder)

    companion object {
        val defaultSortOrder = ShowSortOrder.FOLLOW_DATE
    }

    private fun getCurrentUserId(): Long? {
        val user = userContextManager.userContext.value?.member()
        return user?.id
    }

    suspend fun followShow(show: Show): Result<Unit> {
        val userId = getCurrentUserId()
            ?: return Failure(NotLoggedInException())

        // A failed load falls back to an empty list, so the follow goes ahead. Example: if
        // followed ids are 3 and 7, following show 7 returns Success with no repository call or
        // emission.
        val existingShows = belleTixRepository.getBelleTix(userId).getOrDefault(emptyList())

        if (existingShows.any { it.id == show.id }) {
            return Success(Unit)
        }

        return when (val result = belleTixRepository.followShow(userId, show)) {
            is Success -> {
                pendingShows.emit(result.value)
                operationQueue.emit(show)
                Success(Unit)
            }
            is Failure -> Failure(result.throwable)
        }
    }

    suspend fun unfollowShow(show: Show): Result<Unit> {
        val userId = getCurrentUserId()
            ?: return Failure(NotLoggedInException())

        // A failed load gives an empty list, which the check below treats as not followed.
        val existingShows = belleTixRepository.getBelleTix(userId).getOrDefault(emptyList())

        // Nothing to do when the show is not among the followed ones
        if (existingShows.none { it.id == show.id }) {
            return Success(Unit)
        }

        return when (val result = belleTixRepository.unfollowShow(userId, show)) {
            is Success -> {
                pendingShows.emit(result.value)
                Success(Unit)
            }
            is Failure -> Failure(result.throwable)
        }
    }

    suspend fun getBelleTix(order: ShowSortOrder): Result<List<Show>> {
        val userId = getCurrentUserId()
            ?: return Failure(NotLoggedInException())

        // Runs on the repository's dispatcher; a Failure leaves the previous list in the flow.
        val result = withContext(belleTixRepository.dispatcher) {
            belleTixRepository.requestBelleTix(userId, order)
        }

        if (result is Success) {
            pendingShows.emit(result.value)
        }

        return result
    }

    // Returns null when the followed shows could not be loaded
    suspend fun isFollowed(show: Show): Boolean? {
        // When logged out this returns false, not null.
        val userId = getCurrentUserId() ?: return false
        val shows = belleTixRepository.getBelleTix(userId).getOrNull()
        return shows?.any { it.id == show.id }
    }
}
