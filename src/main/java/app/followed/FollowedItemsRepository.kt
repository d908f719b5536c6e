package app.followed

import api.ApiService
import app.network.retryWithBackoffDefaults
import app.model2.Show
import com.obrezo.framework.networking.errors.HttpResponseException
import app.calls.resultOf
import app.follow.FollowedItemsRemoteSource
import app.resolve.Result
import kotlinx.coroutines.CoroutineDispatcher
import network.Priority

class FollowedItemsRepository(
  private val apiService: ApiService,
  private val dispatcher: CoroutineDispatcher,
) : FollowedItemsRemoteSource<Show> {

  override suspend fun follow(itemId: Long, show: Show): Result<Unit> {
    return retryWithBackoffDefaults(priority = Priority.SHORT) {
      apiService.followShow(itemId, show.id)
    }
  }

  override suspend fun unfollow(itemId: Long, show: Show): Result<Unit> {
    return retryWithBackoffDefaults(priority = Priority.SHORT) { resultOf {
      val response = apiService.unfollowShow(itemId, show.id)
      // unfollowShow hands back the raw response, so a non-success status is thrown here and
      // resultOf makes it a Failure; otherwise the call would count as a success.
      if (!response.isSuccessful) {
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
