/*
 * Runs one of three collections chosen by variant, and each feeds PlayerControlsCollector with the
 * view model and its own tag. Variant 0 collects the show-starting event channel through a
 * resumable block run by a child-scope runner. Variant 1 collects the playback session's content
 * flow. Any other variant collects the connectivity mode flow through two nested adapters. Each
 * collect suspends until its flow ends or the caller's scope is cancelled.
 */
package app.player2

import app.analytics.CollectorAdapter
import app.coroutine.AbortingFlow
import app.coroutine.ChildScopeRunner
import app.model2.ScheduledEventNotifier
import app.paywall.ResumableBlock
import kotlinx.coroutines.CoroutineScope
import playback.PlaybackManager

class PlayerControlsCoroutine(
    private val viewModel: PlayerControlsViewModel,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (this.variant) {
            0 -> {
                val useCase = this.viewModel.onShowStartingUseCase
                val eventChannel = (useCase.first as ScheduledEventNotifier).eventChannel
                val block = ResumableBlock(eventChannel, null, useCase)
                val runner = ChildScopeRunner(block)
                runner.collect(PlayerControlsCollector(this.viewModel, 0))
            }

            1 -> {
                // The cast fails with ClassCastException unless the info producer is a
                // PlaybackManager, and the cast at 139 has the same precondition.
                val contentFlow = (this.viewModel.playerContentUseCase.infoProducer as PlaybackManager)
                    .session.contentFlow
                my.j.l(AbortingFlow(contentFlow, 25))
                    .collect(PlayerControlsCollector(this.viewModel, 1))
            }

            else -> {
                val modeFlow = this.viewModel.onUserConnectivityModeUpdateUseCase.repository.modeFlow
                val collector = PlayerControlsCollector(this.viewModel, 2)
                val adapter = CollectorAdapter(collector, 27)
                modeFlow.collect(CollectorAdapter(adapter, 28))
            }
        }
    }
}
