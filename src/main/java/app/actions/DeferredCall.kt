package app.actions

import androidx.lifecycle.viewModelScope
import app.channelpage.ChannelDetailViewModel
import app.channelpage.ChannelLoadCoroutine
import app.navigation3.ChannelDetailNavigation
import app.user.UserContext
import app.user.UserContextBase
import kotlinx.coroutines.launch

/**
 * What a screen runs once its user context is confirmed. Kind 7: the channel page loads its
 * channel (by [channelId], else by [channelKey]) for that user context.
 */
class DeferredCall(
    private val viewModel: ChannelDetailViewModel,
    private val navigation: ChannelDetailNavigation,
    private val channelId: Long?,
    private val channelKey: String?,
    private val kind: Int,
) : (UserContext) -> Unit {
    override fun invoke(userContext: UserContext) {
        viewModel.viewModelScope.launch(
            block = ChannelLoadCoroutine(channelId, channelKey, viewModel, navigation, userContext as UserContextBase)
        )
    }
}
