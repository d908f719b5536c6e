package app.channel.follow

import app.analytics.CollectorAdapter
import app.coroutine.AbortingFlow
import channels.FollowedChannelsRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Variant picks the source: 0 followed channels, 1 offline-enabled channels, anything else session
 * state; each feeds ChannelsUpdateCollector with its own tag.
 */
class FollowedChannelsCoroutine(
    private val viewModel: ChannelsViewModel,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (this.variant) {
            0 -> {
                (this.viewModel.onFollowedChannelsUpdateUseCase.repository as FollowedChannelsRepository)
                    .followedChannels
                    .collect(CollectorAdapter(ChannelsUpdateCollector(this.viewModel, 1), 8))
            }

            1 -> {
                my.j.l(
                    AbortingFlow(
                        this.viewModel.onOfflineEnabledChannelsUpdateUseCase.repository
                            .offlineEnabledChannels,
                        5
                    )
                ).collect(ChannelsUpdateCollector(this.viewModel, 2))
            }

            else -> {
                this.viewModel.getSession().source.sessionState
                    .collect(ChannelsUpdateCollector(this.viewModel, 3))
            }
        }
    }
}
