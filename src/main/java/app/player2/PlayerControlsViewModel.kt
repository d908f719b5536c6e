package app.player2

import androidx.lifecycle.MutableLiveData
import app.bridge2.ConnectivityModeHolder
import app.channels.CacheAvailabilityChecker
import app.common.ScheduleNoticeProvider
import app.main.UserContextViewModel
import app.resolve.ObservableValue
import player.slide.PlayerSlideInfo
import app.model2.ScheduleNotice
import app.user.UserContextManager
import cast.CastRemotePlayer
import playback.PlaybackInfoProducer
import time.TimeManager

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

	// What the player fragment hands over when it attaches.
	lateinit var appSession: UserContextManager
	lateinit var castConnectionManager: CastRemotePlayer
	lateinit var appClock: TimeManager

	/** The player's info; the content use case checks the current content against it. */
	var playerManager: PlaybackInfoProducer
		get() = playerContentUseCase.infoProducer
		set(value) { playerContentUseCase = CacheAvailabilityChecker(value) }

	/** The player fragment's name for the show-starting use case. */
	var scheduleNoticeProvider: ScheduleNoticeProvider
		get() = onShowStartingUseCase
		set(value) { onShowStartingUseCase = value }

	/** The player fragment's name for the slide info listener. */
	val playerSlideInfoObserver get() = slideInfoObserver

	/** The player fragment's name for the controls state. */
	val uiState get() = state

	/** Whether the player panel stands expanded; the collapsed bar hides itself then. */
	val playerExpanded = MutableLiveData(false)

	/** The player panel's latest slide info; the expanded player follows it. */
	val slideInfo = MutableLiveData<PlayerSlideInfo>()

	/** The show-starting notice; null until a scheduled show starts. */
	val scheduleNotice = MutableLiveData<ScheduleNotice>()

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
