package app.player2

import app.model2.Shown
import kotlinx.coroutines.CoroutineScope

/**
 * The player controls' jobs, selected by [kind]: 0 shows the notice of each scheduled show that
 * starts, 1 publishes the state again on each playback state, any other the same on each
 * connectivity mode of the user.
 */
class PlayerControlsLaunchBlock(
    private val viewModel: PlayerControlsViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.onShowStartingUseCase.scheduledEventNotifier.output.collect { viewModel.scheduleNotice.value = Shown(it) }
            1 -> viewModel.playerContentUseCase.infoProducer.playbackState.collect { viewModel.refresh() }
            else -> viewModel.onShowStartingUseCase.connectivityModeManager.userConnectivityModeFlow.collect { viewModel.refresh() }
        }
    }
}
