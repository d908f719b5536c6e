/*
 * Posts the member's followed channels to the API. Each channel is numbered by its index in the
 * list, so the list order becomes the stored follow order. The call runs on the holder's IO
 * dispatcher, and its Result is returned unchanged.
 */
package app.channel.follow

import app.filters.Channel
import app.followed.ApiServiceHolder
import app.resolve.Failure
import app.resolve.Result
import app.user.UserContextBase
import app.user.UserContextManager
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import kotlinx.coroutines.withContext

/**
 * Saves the signed-in member's followed channels in the given order (positions from 0). Fails
 * when no member is signed in.
 */
class UpdateFollowedChannelsUseCase(
    val apiServiceHolder: ApiServiceHolder,
    val userContextManager: UserContextManager,
) {
    suspend fun updateFollowedChannels(channels: List<Channel>): Result<List<FollowedChannelDto>> {
        // Reads the current user context without waiting for one. A context that is not yet set,
        // or is not a UserContextBase, fails at once.
        val account = (userContextManager.userContext.value as? UserContextBase)?.getAccount()
            ?: return Failure(IllegalStateException("No member signed in"))
        // Example: channels [A, B, C] become (A.id, 0), (B.id, 1), (C.id, 2). An empty list sends
        // an empty request.
        val request = FollowedChannelsRequestDto(channels.mapIndexed { position, channel -> FollowedChannelDto(channel.id, position.toLong()) })
        return withContext(apiServiceHolder.ioDispatcher) {
            apiServiceHolder.apiService.postFollowedChannels(account.memberId.value.toLong(), request)
        }
    }
}
