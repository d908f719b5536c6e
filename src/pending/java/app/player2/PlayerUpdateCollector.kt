/*
 * Runs one collection job for an ExpandedPlayerViewModel, chosen by the id given at construction.
 * Id 0 passes the current content to handleContextState once and does nothing when there is none.
 * Ids 1 to 6 each collect one of the view model's update flows into a PlayerStateCollector with
 * index id minus one. Any other id collects the banner flow with index 6.
 */
package app.player2

import app.flows.MappedFlow
import app.member.ChannelRepository
import session.PlaylistsSyncManager

class PlayerUpdateCollector(
 private val id: Int,
 private val viewModel: ExpandedPlayerViewModel,
) {
	suspend fun collect() {
		when (id) {
			0 -> viewModel.handleContextState(viewModel.playerContentUseCase.currentInfo ?: return)
			1 -> (viewModel.onFollowedChannelsUpdateUseCase.target as ChannelRepository).followedChannelsUpdates.collect(PlayerStateCollector(viewModel, 0))
			2 -> (viewModel.onFollowedPlaylistsUpdateUseCase.target as PlaylistsSyncManager).followedPlaylists.collect(PlayerStateCollector(viewModel, 1))
			3 -> viewModel.onBelleTixUpdateUseCase.repository.belleTixUpdates.collect(PlayerStateCollector(viewModel, 2))
			4 -> my.j.l(MappedFlow(viewModel.mediaInfoMonitor.userContextFlow, 24)).collect(PlayerStateCollector(viewModel, 3))
			5 -> viewModel.onSkipRulesetUpdateUseCase.repository.rulesetFlow.collect(PlayerStateCollector(viewModel, 4))
			6 -> viewModel.onDraleLixUpdatedUseCase.repository.voteFlow.collect(PlayerStateCollector(viewModel, 5))
			else -> viewModel.onBannerUpdateUseCase.repository.bannerFlow.collect(PlayerStateCollector(viewModel, 6))
		}
	}
}
