package app.channel

import app.channel.dao.ChannelRepository
import app.filters.Channel
import app.followed.ApiServiceHolder
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.user.UserContextBase
import app.user.UserContextManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The channels the signed-in member follows, in their follow order: the ids come from the API, the
 * channels from the channel cache. A signed-out user follows none; the read waits for the first
 * user context.
 */
class GetFollowedChannelsUseCase(
    val apiServiceHolder: ApiServiceHolder,
    val userContextManager: UserContextManager,
    val channelRepository: ChannelRepository,
) {
    suspend operator fun invoke(): Result<List<Channel>> = getChannels()

    suspend fun getChannels(): Result<List<Channel>> {
        val account = (userContextManager.userContext.filterNotNull().first() as? UserContextBase)?.getAccount()
            ?: return Success(emptyList())
        val memberId = account.memberId.value.toLong()
        val result = withContext(apiServiceHolder.ioDispatcher) {
            apiServiceHolder.apiService.getFollowedChannels(memberId)
        }
        return when (result) {
            is Success -> {
                val ids = result.value.sortedBy { it.position }.map { it.channelId }
                val byId = channelRepository.getChannelsByIds(ArrayList(ids)).associateBy { it.id }
                // Followed channels missing from the cache are left out.
                Success(ids.mapNotNull { byId[it] })
            }
            is Failure -> result
        }
    }
}
