/*
 * Reads go to the per-user cache first and fall back to a service fetch ordered by follow date;
 * follow and unfollow call the service and, on success, edit the cached list instead of fetching
 * it again.
 */
package app.repository

import app.common2.toShow
import app.followed.FollowedItemsRepository
import app.followed.LocalBelleTixDataSource
import app.followed.getBelleTix
import app.model2.Show
import app.ordering.ItemOrdering
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.shared.dto.ShowDto
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A member's followed shows (BelleTix): requested from the service and kept per member, so that
 * getBelleTix answers from the last list and a follow or unfollow hands back the list it leaves.
 */
class BelleTixRepository(
    private val remoteSource: FollowedItemsRepository,
    private val followedShows: LocalBelleTixDataSource,
    val dispatcher: CoroutineDispatcher,
) {
    constructor(remoteSource: FollowedItemsRepository, dispatcher: CoroutineDispatcher) :
        this(remoteSource, LocalBelleTixDataSource(), dispatcher)

    suspend fun requestBelleTix(userId: Long, order: ItemOrdering): Result<List<Show>> =
        when (val result = remoteSource.getBelleTix(userId, order)) {
            is Success -> {
                @Suppress("UNCHECKED_CAST")
                val shows = (result.value as List<ShowDto>).map { it.toShow() }
                // Overwrites the cached list, so a fetch in another order changes what getBelleTix
                // returns.
                followedShows[userId] = shows
                Success(shows)
            }
            is Failure -> Failure(result.throwable)
        }

    /**
     * A cached empty list still counts as a hit; only a missing entry fetches.
     */
    suspend fun getBelleTix(userId: Long): Result<List<Show>> =
        followedShows[userId]?.let { Success(it) } ?: requestBelleTix(userId, ItemOrdering.FOLLOW_DATE)

    /**
     * On success the show is appended, even when it is already listed; the service's value is not
     * read.
     */
    suspend fun followShow(userId: Long, show: Show): Result<List<Show>> =
        when (val result = remoteSource.follow(userId, show)) {
            is Success -> Success(update(userId) { it + show })
            is Failure -> Failure(result.throwable)
        }

    /**
     * Drops every cached show with the same id.
     */
    suspend fun unfollowShow(userId: Long, show: Show): Result<List<Show>> =
        when (val result = remoteSource.unfollow(userId, show)) {
            is Success -> Success(update(userId) { shows -> shows.filter { it.id != show.id } })
            is Failure -> Failure(result.throwable)
        }

    /**
     * Starts from an empty list when none is cached, then stores and returns the result.
     */
    private fun update(userId: Long, change: (List<Show>) -> List<Show>): List<Show> =
        change(followedShows[userId].orEmpty()).also { followedShows[userId] = it }
}
