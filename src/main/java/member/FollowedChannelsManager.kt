package member

import app.channel.GetFollowedChannelsUseCase as FollowedChannelsRepository
import app.filters.Channel
import app.filters.ChannelFiltersManager
import app.channel.follow.UpdateFollowedChannelsUseCase
import app.resolve.Result
import app.resolve.Success
import app.user.UserContext
import app.user.UserContextBase
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The followed-channels manager that the DI graph builds (channels.ServiceFactory, kind 2) and
 * hands on as the followed-channels source. It keeps the signed-in member's (a guest's too) followed channels,
 * read through the followed-channels repository (the API's followed ids matched with the channel
 * cache), once the channel filters have been checked.
 */
class FollowedChannelsManager(
    private val filterManager: ChannelFiltersManager,
    val repository: FollowedChannelsRepository,
    private val userContextManager: UserContextManager,
    coroutineScope: CoroutineScope,
) {
    private val followed = MutableStateFlow<List<Channel>?>(null)

    /** The followed channels; null until they are read, while nobody is signed in, or after a failed read. */
    val followedChannels: StateFlow<List<Channel>?> = followed

    /** Whether the member follows any channel: the kept list, else a fresh read; null when the read fails. */
    suspend fun hasFollowedChannels(): Boolean? = (followed.value ?: repository.getChannels().getOrNull())?.isNotEmpty()

    /** Whether the member follows [channel]; null until the list is read. */
    fun isFollowed(channel: Channel): Boolean? = followed.value?.any { it.id == channel.id }

    /**
     * Follows (adds at the end) or unfollows [channel]: the member's followed list is saved through the
     * API, and kept here once the server took it. A failed read of the list is returned unsaved.
     */
    suspend fun setFollowed(channel: Channel, follow: Boolean): Result<*> {
        // A list not read yet is read first, so that saving it keeps the member's other follows.
        val current = followed.value ?: when (val read = repository.getChannels()) {
            is Success -> read.value
            else -> return read
        }
        val others = current.filter { it.id != channel.id }
        val channels = if (follow) others + channel else others
        val result = UpdateFollowedChannelsUseCase(repository.apiServiceHolder, userContextManager).updateFollowedChannels(channels)
        if (result is Success) followed.value = channels
        return result
    }

    init {
        // Each new user context reloads the list; a read still running for the previous one is
        // dropped.
        coroutineScope.launch { userContextManager.userContext.collectLatest { refresh(it) } }
    }

    /**
     * Reads the followed channels of the member or guest signed in under [userContext]. A follow that was
     * taken while the list was read keeps its list: the read may predate it.
     */
    private suspend fun refresh(userContext: UserContext?) {
        val account = (userContext as? UserContextBase)?.getAccount()
        val before = followed.value
        followed.compareAndSet(before, if (account == null) null else filterManager.runAfterCheck {
            repository.getChannels().getOrNull()
        })
    }
}
