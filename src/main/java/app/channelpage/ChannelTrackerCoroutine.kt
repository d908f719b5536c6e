package app.channelpage

import app.user.UserContextBase
import kotlinx.coroutines.CoroutineScope

/**
 * The channel page's tracker job, started once the page is loaded for the signed-in [userContext]:
 * kind 0 loads the now-playing track info (or the offline content detail) through
 * [ChannelRefreshCoroutine] selector 0.
 */
class ChannelTrackerCoroutine(
    private val viewModel: ChannelDetailViewModel,
    private val userContext: UserContextBase,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChannelRefreshCoroutine(viewModel, kind).invoke(scope)
    }
}
