package app.player4

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * LambdaDispatcher's kind-24 role (the bag waits): on each player status the sync screen's play
 * state is worked out again, in the view model's scope. Nothing changes before a Data state is
 * published.
 */
internal class PlayerStatusListener(private val viewModel: PlayerViewModel) : (Any?) -> Any? {
    override fun invoke(status: Any?): Any? {
        viewModel.viewModelScope.launch {
            val data = viewModel.state.value as? Data ?: return@launch
            viewModel.stateLiveData.value = data.copy(playState = PlayerViewModel.computeContentState(viewModel, data.syncState))
        }
        return Unit
    }
}
