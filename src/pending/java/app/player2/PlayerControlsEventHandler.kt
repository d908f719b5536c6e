/*
 * Handles a value for the expanded player view model. Variant 0 ignores the value and restarts the
 * view model's update watchers. Any other variant reads the value as a Duration and launches a
 * PlaybackCoroutine with it. Each stored watcher job is cancelled before it is replaced, so
 * calling variant 0 repeatedly leaves one running job per slot rather than piling them up.
 */
package app.player2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.Duration

class PlayerControlsEventHandler(
    private val viewModel: ExpandedPlayerViewModel,
    private val variant: Int
) : (Any?) -> Unit {
    private var updatesJob: Job? = null

    override fun invoke(value: Any?) {
        when (this.variant) {
            0 -> {
                val viewModel = this.viewModel
                // updatesJob is held by this handler and not by the view model, so this cancel
                // only covers launches made earlier through this same handler instance.
                this.updatesJob?.cancel()
                this.updatesJob =
                    viewModel.viewModelScope.launch(block = PlayerUpdateCollector(viewModel, null, 0))
                val status = viewModel.status
                val statusObserver = viewModel.statusObserver
                status.f(statusObserver)
                viewModel.playerUpdatesJob?.cancel()
                viewModel.playerUpdatesJob =
                    viewModel.viewModelScope.launch(block = PlayerUpdateCollector(viewModel, null, 7))
                status.f(statusObserver)
                // The log line announces the next three watchers. Each follows the same
                // cancel-then-relaunch pattern, with its own tag given to PlayerUpdateCollector.
                viewModel.logger.log("init: start watching track votes, skip rulesets and isLive info")
                viewModel.trackVotesJob?.cancel()
                viewModel.trackVotesJob =
                    viewModel.viewModelScope.launch(block = PlayerUpdateCollector(viewModel, null, 6))
                viewModel.skipRulesetsJob?.cancel()
                viewModel.skipRulesetsJob =
                    viewModel.viewModelScope.launch(block = PlayerUpdateCollector(viewModel, null, 5))
                viewModel.liveInfoJob?.cancel()
                viewModel.liveInfoJob =
                    viewModel.viewModelScope.launch(block = PlayerUpdateCollector(viewModel, null, 4))
            }

            else -> {
                // A value that is not a Joda Duration fails the cast, and so does null, because
                // the target type is non-null.
                val duration = value as Duration
                // The returned job is not kept, so every call starts its own coroutine that no
                // later call cancels.
                this.viewModel.viewModelScope.launch(
                    block = PlaybackCoroutine(this.viewModel, duration, null, 0)
                )
            }
        }
    }
}
