package app.channel.follow

import kotlinx.coroutines.flow.filterNotNull
import member.FollowedChannelsManager
import kotlinx.coroutines.CoroutineScope

/**
 * Variant picks the source: 0 followed channels, 1 offline-enabled channels, anything else session
 * state (the member's connectivity mode); each feeds ChannelsFlowCollector with its own tag.
 */
class FollowedChannelsCoroutine(
    private val viewModel: ChannelsViewModel,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (this.variant) {
            0 -> {
                (this.viewModel.favoritesUseCase.target as FollowedChannelsManager)
                    .followedChannels
                    .filterNotNull().collect(ChannelsFlowCollector(this.viewModel, 1))
            }

            1 -> {
                this.viewModel.onOfflineEnabledChannelsUpdateUseCase.contentManager.offlineItems
                    .collect(ChannelsFlowCollector(this.viewModel, 2))
            }

            else -> {
                this.viewModel.onUserConnectivityModeUpdateUseCase.state
                    .collect(ChannelsFlowCollector(this.viewModel, 3))
            }
        }
    }
}
