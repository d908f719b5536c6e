package app.player2

import androidx.lifecycle.viewModelScope
import app.resolve.ResolveListener
import kotlinx.coroutines.launch

/**
 * EventForwarder's player-controls role, which R8 merged into the EventForwarder bag (it waits):
 * each player slide change refreshes the controls in the view model's scope; the value is ignored.
 */
class SlideInfoObserver(private val viewModel: PlayerControlsViewModel) : ResolveListener<Any?> {
    override fun onValueChanged(value: Any?) {
        viewModel.viewModelScope.launch { viewModel.refresh() }
    }
}
