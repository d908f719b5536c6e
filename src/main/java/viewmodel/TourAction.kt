/*
 * Wraps one of four SessionViewModel actions as a function object chosen by kind. Kind 0 returns
 * the user's connectivity mode flow as LiveData. Kinds 1 and 2 launch OfflineModeToggle with true
 * or false. Any other kind navigates back, resets the player and clears loading, returning Unit.
 */
package viewmodel

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import viewmodel.OfflineModeToggle as ToggleCoroutine
import kotlinx.coroutines.launch

class TourAction(private val owner: SessionViewModel, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            // The LiveData collects the flow in the model's coroutine context.
            0 -> return owner.onUserConnectivityModeUpdateUseCase.connectivityModeManager.userConnectivityModeFlow.asLiveData(
                owner.viewModelScope.coroutineContext
            )
            1 -> {
                owner.viewModelScope.launch(block = ToggleCoroutine(owner, true, null, 1))
                return Unit
            }
            2 -> {
                owner.viewModelScope.launch(block = ToggleCoroutine(owner, false, null, 1))
                return Unit
            }
            else -> {
                // The steps run in this order: navigate back, reset the player, then set loading
                // to false.
                owner.navigation.navigateBack()
                owner.collapsePlayerUseCase.resetPlayerState()
                owner.loadingState.setValue(false)
                return Unit
            }
        }
    }
}
