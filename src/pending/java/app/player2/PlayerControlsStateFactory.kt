/*
 * Builds the observable sources the expanded player view model asks for, chosen by variant and
 * returned as Any? for the caller to cast. Variant 0 exposes the cast player's offline flow as
 * LiveData on the view model scope's context. Variant 1 combines the connectivity mode flow with
 * the playback content flow, continues it through an offline-content step and exposes it as
 * LiveData. Variants 2 to 4 return a job launcher on the view model scope. Any other variant
 * merges four LiveData sources into a StateFlow of PlayerControlsState.
 */
package app.player2

import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.bridge2.ConnectivityParams
import app.coroutine.AbortingFlow
import app.coroutine.SuspendCaseLambda
import app.flow.CombinedFlow
import cast.CastRemotePlayer
import kotlinx.coroutines.flow.stateIn
import offline.content.OfflineContentContinuation
import playback.PlaybackManager
import dralelix.VoteType
import util.ScopedJobLauncher

class PlayerControlsStateFactory(
    private val viewModel: ExpandedPlayerViewModel,
    private val variant: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (this.variant) {
            1 -> {
                val e = this.viewModel.onUserConnectivityModeUpdateUseCase
                val m = e.repository.modeFlow
                // The cast requires the info producer to be a PlaybackManager, and any other type
                // throws ClassCastException.
                val playerFlow = (this.viewModel.playerContentUseCase
                    .infoProducer as PlaybackManager)
                    .session.contentFlow
                return my.j.s(
                    CombinedFlow(
                        m,
                        playerFlow,
                        ConnectivityParams(3, 1, null)
                    ),
                    OfflineContentContinuation(SuspendCaseLambda(29, this.viewModel, null), null)
                ).asLiveData()
            }

            // Each call creates a new launcher, so the three variants get separate instances bound
            // to the same scope.
            2, 3, 4 -> {
                return ScopedJobLauncher(this.viewModel.viewModelScope)
            }

            0 -> {
                val remotePlayerUseCase = this.viewModel.onRemotePlayerStateUpdateUseCase
                // The cast requires the remote player use case's delegate to be a
                // CastRemotePlayer.
                val offlineFlow = (remotePlayerUseCase.delegate as CastRemotePlayer).offlineFlow
                return AbortingFlow(offlineFlow, 23)
                    .asLiveData(this.viewModel.viewModelScope.coroutineContext)
            }

            else -> {
                // The StateFlow starts from a stopped, unvoted, votable and not-offline snapshot,
                // so readers get a value before the merged flow first emits.
                return my.d0_2(
                    arrayOf(
                        this.viewModel.status.asFlow(),
                        this.viewModel.skipState.asFlow(),
                        this.viewModel.playerState.asFlow(),
                        this.viewModel.mutableOffline.asFlow()
                    ),
                    ChannelCombineLambda(5, null)
                ).stateIn(
                    this.viewModel.viewModelScope,
                    my.p0_2.b,
                    PlayerControlsState(
                        PlaybackState.STOPPED,
                        VoteState(VoteType.NONE, true),
                        false
                    )
                )
            }
        }
    }
}
