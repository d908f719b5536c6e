package app.player2

import androidx.lifecycle.viewModelScope
import app.resolve.ResolveListener
import kotlinx.coroutines.launch
import player.slide.ConnectionState
import player.slide.PlayerSlideInfo

/**
 * EventForwarder's player-controls role, which R8 merged into the EventForwarder bag (it waits):
 * each player slide change refreshes the controls in the view model's scope and tells whether the
 * panel now stands expanded.
 */
class SlideInfoObserver(private val viewModel: PlayerControlsViewModel) : ResolveListener<Any?> {
    override fun onValueChanged(value: Any?) {
        viewModel.viewModelScope.launch {
            viewModel.playerExpanded.value = (value as PlayerSlideInfo?)?.visibility == ConnectionState.EXPANDED
            value?.let { viewModel.slideInfo.value = it as PlayerSlideInfo }
            viewModel.refresh()
        }
    }
}
