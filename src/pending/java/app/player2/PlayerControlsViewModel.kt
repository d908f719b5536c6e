package app.player2

import androidx.lifecycle.MutableLiveData
import app.bridge2.ConnectivityModeHolder
import app.channels.CacheAvailabilityChecker
import app.common.TaggedPair
import app.main.EventForwarder
import app.main.UserContextViewModel
import app.resolve.ObservableValue

class PlayerControlsViewModel : UserContextViewModel() {
	lateinit var onShowStartingUseCase: TaggedPair
	lateinit var playerContentUseCase: CacheAvailabilityChecker
	lateinit var onUserConnectivityModeUpdateUseCase: ConnectivityModeHolder
	lateinit var _playerSlideInfoStream: ObservableValue<TextSlideSchedule>
	val mutableState = MutableLiveData<PlayerControlsState>()
	/**
	 * Exposes the same object as mutableState, not a read-only view.
	 */
	val state = mutableState
	val mutableEvents = MutableLiveData<Event<Action>>()
	val slideInfoObserver = EventForwarder(this, 1)

	override fun onCleared() {
		// _playerSlideInfoStream must be set before clearing, or this throws
		// UninitializedPropertyAccessException.
		_playerSlideInfoStream.removeListener(this.slideInfoObserver)
	}
}
