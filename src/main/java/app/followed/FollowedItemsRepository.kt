/*
 * Sends show follow, unfollow and ordered-listing requests to the API. follow and unfollow each
 * run their call inside retryWithBackoffDefaults at Priority.SHORT and return the Result it
 * yields, and unfollow also checks the raw HTTP status itself. getBelleTix maps an ItemOrdering to
 * an order query string, then calls the API once without the retry wrapper.
 */
package app.followed

import api.ApiService
import app.network.retryWithBackoffDefaults
import app.model2.Show
import com.obrezo.framework.networking.errors.HttpResponseException
import app.follow.FollowedItemsRemoteSource
import app.calls.resultOf
import app.log.TaggedLogger
import app.ordering.ItemOrdering
import app.resolve.Result
import kotlinx.coroutines.CoroutineDispatcher
import network.Priority

class FollowedItemsRepository(
  val apiService: ApiService,
  private val dispatcher: CoroutineDispatcher,
) : FollowedItemsRemoteSource<Show> {

  override suspend fun follow(itemId: Long, show: Show): Result<Unit> {
    return retryWithBackoffDefaults(priority = Priority.SHORT) {
      apiService.followShow(itemId, show.id)
    }
  }

  override suspend fun unfollow(itemId: Long, show: Show): Result<Unit> {
    // resultOf sits inside the retry block, so each attempt ends as a Result instead of throwing
    // out of it.
    return retryWithBackoffDefaults(priority = Priority.SHORT) { resultOf {
      val response = apiService.unfollowShow(itemId, show.id)
      // unfollowShow hands back the raw response, so a non-success status is thrown here and
      // resultOf makes it a Failure; otherwise the call would count as a success.
      if (!response.isSuccessful) {
        // The message path is built from the ids. For example, itemId 7 and show id 42 give
        // members/7/followed_items/show/42.
        throw HttpResponseException(
          response.code(),
          "members/${itemId}/followed_items/show/${show.id}",
          null,
          response.message()
        )
      } else Unit
    } }
  }
}

/** Logs the followed-items requests that can not be sent as asked. */
internal val followedItemsLogger = TaggedLogger("FollowedItemsRepository")

suspend fun FollowedItemsRepository.getBelleTix(accountId: Long, ordering: ItemOrdering): Result<*> {
    // For example, CHANNEL_NAME_DESC becomes channel_sort+desc, while FOLLOW_DATE alone carries no
    // +asc or +desc suffix.
    val orderParam = when (ordering) {
        ItemOrdering.NAME_ASC -> "name_sort+asc"
        ItemOrdering.NAME_DESC -> "name_sort+desc"
        ItemOrdering.CHANNEL_NAME_ASC -> "channel_sort+asc"
        ItemOrdering.CHANNEL_NAME_DESC -> "channel_sort+desc"
        ItemOrdering.FOLLOW_DATE -> "follow_date"
        ItemOrdering.POPULARITY -> "popularity_sort+desc"
        ItemOrdering.LATEST -> "newest_sort+desc"
        else -> {
            // Any ordering not listed above is logged as an error, and an empty order string is
            // still sent.
            followedItemsLogger.broadcastError("Unsupported ItemOrdering to query param mapping attempt for: $ordering")
            ""
        }
    }

    return apiService.getBelleTix(accountId, orderParam)
}
