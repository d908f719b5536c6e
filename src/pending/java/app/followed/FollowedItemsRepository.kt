package app.followed

import api.ApiService
import app.network.retryWithBackoffDefaults
import app.model2.Show
import com.obrezo.framework.networking.errors.HttpResponseException
import hf.FollowedItemsSource
import jy.z_2
import network.Priority

class FollowedItemsRepository(
  private val apiService: ApiService,
  private val dispatcher: z_2,
) : FollowedItemsSource<Show> {

  override suspend fun followShow(itemId: Long, show: Show): Result<Any?> {
    return retryWithBackoffDefaults(priority = Priority.SHORT) {
      apiService.followShow(itemId, show.id)
    }
  }

  override suspend fun unfollowShow(itemId: Long, show: Show): Result<Unit> {
    return retryWithBackoffDefaults(priority = Priority.SHORT) {
      val response = apiService.unfollowShow(itemId, show.id)
      // unfollowShow hands back the raw response, so a non-success status is thrown here;
      // otherwise the block would return Unit and the call would count as a success.
      if (!response.isSuccessful) {
        throw HttpResponseException(
          response.code(),
          "members/${itemId}/followed_items/show/${show.id}",
          null,
          response.message()
        )
      } else Unit
    }
  }
}
