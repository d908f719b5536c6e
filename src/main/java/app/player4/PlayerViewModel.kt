/*
 * Holds the offline player dialog's state and collaborators, and delegates its work to a new
 * PlaybackSyncAction on each call. The fragment must set the lateinit use cases and navigation,
 * directly or through the alias properties, before loadSyncState. The state LiveData starts as
 * InitialState and becomes Data once loaded. stateJob collects download changes and offlineJob
 * holds a pending delayed close. Both run in viewModelScope, and onCleared cancels the close and
 * unregisters the player listener.
 */
package app.player4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.main.UIStateManager
import kotlinx.coroutines.launch
import app.access.PlayState
import app.artwork.ContentId
import app.bridge2.ConnectivityModeHolder
import app.channels.TrackPlayerInfoObserver
import app.navigation3.PremiumOfferNavigation
import app.offline.cleanup.BufferPercentageState
import app.offline.cleanup.BufferedPlayability
import kotlinx.coroutines.Job
import org.joda.time.Duration

internal class PlayerViewModel : ViewModel() {

    companion object {
        val CLOSE_DELAY_UPON_DISABLING = Duration.standardSeconds(5L)
        val CLOSE_DELAY_UPON_OFFLINE_MODE = Duration.standardSeconds(1L)

        /**
         * For example, content that is syncable always gives PLAYING. Otherwise a playable buffer
         * gives PAUSED_PLAYABLE and any other gives PAUSED_NON_PLAYABLE.
         */
        internal fun computeContentState(playerViewModel: PlayerViewModel, bufferedPlayability: BufferedPlayability): PlayState {
            return if (playerViewModel.isOfflineContentPlayingUseCase.isContentSyncable(playerViewModel.syncableContentId)) {
                PlayState.PLAYING
            } else {
                if (bufferedPlayability.isPlayable()) {
                    PlayState.PAUSED_PLAYABLE
                } else {
                    PlayState.PAUSED_NON_PLAYABLE
                }
            }
        }
    }

    /**
     * Reading any of these before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var syncableContentId: ContentId
    lateinit var navigation: PremiumOfferNavigation
    lateinit var getContentSyncStateUseCase: GetContentSyncStateUseCase
    lateinit var playOrPauseOfflineContentUseCase: PlayOrPauseOfflineContentUseCase
    lateinit var onPlayerStatusUpdateUseCase: TrackPlayerInfoObserver
    lateinit var onUserConnectivityModeUpdateUseCase: ConnectivityModeHolder
    lateinit var isOfflineContentPlayingUseCase: IsOfflineContentPlayingUseCase

    internal var offlineState: BufferPercentageState? = null
    internal var retryCount: Integer? = null
    /**
     * This holds the collector of download-state changes, started and replaced by
     * syncOfflineState.
     */
    internal var stateJob: Job? = null
    /**
     * This holds the pending delayed close, cleared by cancelJob.
     */
    internal var offlineJob: Job? = null
    internal var playJob: Job? = null
    internal var sessionStore: ToggleContentForOfflineListeningUseCase? = null
    /**
     * This is added to the player observer on each load and removed in onCleared.
     */
    internal val playerStatusListener = PlayerStatusListener(this)

    // The offline sync dialog's fragment sets the use cases above under these names.
    var syncStateUseCase: GetContentSyncStateUseCase
        get() = getContentSyncStateUseCase
        set(value) { getContentSyncStateUseCase = value }
    var taskDispatcher: IsOfflineContentPlayingUseCase
        get() = isOfflineContentPlayingUseCase
        set(value) { isOfflineContentPlayingUseCase = value }
    var playbackController: TrackPlayerInfoObserver
        get() = onPlayerStatusUpdateUseCase
        set(value) { onPlayerStatusUpdateUseCase = value }
    var toggleContentForOfflineListeningUseCase: ToggleContentForOfflineListeningUseCase
        get() = sessionStore!!
        set(value) { sessionStore = value }
    var downloadSettingsRepository: ConnectivityModeHolder
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }

    /** The app's screen UI state, as the dialog's fragment hands it. */
    lateinit var coroutineDispatchers: UIStateManager

    /** Publishes the content's play and sync state, then follows the player and the content's downloads (the dialog's load). */
    suspend fun loadSyncState() = PlaybackSyncAction(this).syncOfflineState()

    /** The dialog's play button. */
    fun playOrPause() {
        // Each press builds a fresh PlaybackSyncAction, which is fine because the action keeps
        // nothing between calls.
        viewModelScope.launch { PlaybackSyncAction(this@PlayerViewModel).playOrPause() }
    }

    /** The dialog's switch: enables or disables the content for offline listening. */
    fun setEnabledForOffline(enabled: Boolean) {
        viewModelScope.launch { toggleContentForOfflineListeningUseCase.toggle(syncableContentId, enabled) }
    }
    /**
     * state and stateLiveData are the same object, so either one can publish a value.
     */
    internal val stateLiveData = MutableLiveData<PlayerState>(InitialState)
    val state: MutableLiveData<PlayerState> = this.stateLiveData

    override fun onCleared() {
        // stateJob is not cancelled here; it ends with viewModelScope when the view model is
        // cleared.
        this.cancelJob()
        this.onPlayerStatusUpdateUseCase.removeListener(this.playerStatusListener)
    }

    /**
     * This cancels only the pending close and leaves the download collector running.
     */
    internal fun cancelJob() {
        val offlineJob = this.offlineJob
        if (offlineJob != null) {
            offlineJob.cancel(null)
        }
        this.offlineJob = null
    }

    internal fun cancelAndNavigate() {
        // The pending close is cancelled first, so a timer that is still scheduled cannot navigate
        // a second time.
        this.cancelJob()
        with(this.navigation) { navController.navigateUpIfCurrent() }
    }
}
