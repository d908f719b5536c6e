/*
 * Runs one of three coroutine jobs against an OfflineModeContentViewModel, picked by the variant
 * passed to the constructor. Variant 0 joins the two offline item lists with the followed channels
 * and playlists and pushes each rebuilt screen state to the view model. Variant 1 forwards every
 * connectivity mode change to it. Any other value turns offline mode off.
 */
package app.offline3

import app.connectivity2.AppConnectivityModeManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import member.FollowedChannelsManager
import session.PlaylistsSyncManager

class OfflineModeCoroutine(
    private val variant: Int,
    private val viewModel: OfflineModeContentViewModel,
) {

    suspend fun run() {
        when (variant) {
            0 -> {
                // Each emission is copied with toList, so distinctUntilChanged compares contents
                // and skips a list equal to the last one.
                val flow1 = viewModel.contentUseCase.contentManager.offlineItems
                    .map { it.toList() }
                    .distinctUntilChanged()
                val flow2 = viewModel.settingsUseCase.contentManager.offlineItems
                    .map { it.toList() }
                    .distinctUntilChanged()
                val flow3 = (viewModel.primaryTaggedDelegate.target as FollowedChannelsManager).followedChannels
                val flow4 = (viewModel.secondaryTaggedDelegate.target as PlaylistsSyncManager).followedPlaylists
                // combine emits nothing until all four flows have produced a value, then rebuilds
                // state whenever any one of them emits; null followed lists count as empty.
                combine(
                    flow1,
                    flow2,
                    flow3,
                    flow4,
                ) { channels, playlists, followedChannels, followedPlaylists ->
                    OfflineModeContentViewModel.buildScreenState(
                        viewModel,
                        channels,
                        playlists,
                        followedChannels ?: emptyList(),
                        followedPlaylists ?: emptyList(),
                    )
                }.collect { viewModel.updateScreenState(it) }
            }
            // A state flow never completes, so this collection runs until cancelled.
            1 -> viewModel.onUserConnectivityModeUpdateUseCase.state.collect { viewModel.onModeChanged(it) }
            else -> (viewModel.offlineBufferRepository.target as AppConnectivityModeManager).setOfflineModeEnabled(false)
        }
    }

}
