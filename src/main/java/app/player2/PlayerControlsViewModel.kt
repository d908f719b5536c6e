package app.player2

import androidx.lifecycle.MutableLiveData
import app.bridge2.ConnectivityModeHolder
import app.channels.CacheAvailabilityChecker
import app.common.ScheduleNoticeProvider
import app.main.UserContextViewModel
import app.resolve.ObservableValue
import player.slide.PlayerSlideInfo

class PlayerControlsViewModel : UserContextViewModel() {
	lateinit var onShowStartingUseCase: ScheduleNoticeProvider
	lateinit var playerContentUseCase: CacheAvailabilityChecker
	lateinit var onUserConnectivityModeUpdateUseCase: ConnectivityModeHolder
	lateinit var _playerSlideInfoStream: ObservableValue<PlayerSlideInfo>
	val mutableState = MutableLiveData<PlayerControlsState>()
	/**
	 * Exposes the same object as mutableState, not a read-only view.
	 */
	val state = mutableState
	val mutableEvents = MutableLiveData<Event<Action>>()
	val slideInfoObserver = SlideInfoObserver(this)

	/**
	 * Publishes the current state again, so its observers rebind after the player slides.
	 */
	fun refresh() {
		mutableState.value?.let { mutableState.value = it }
	}

	override fun onCleared() {
		// _playerSlideInfoStream must be set before clearing, or this throws
		// UninitializedPropertyAccessException.
		_playerSlideInfoStream.removeListener(this.slideInfoObserver)
	}
}
