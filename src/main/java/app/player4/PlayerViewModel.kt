package app.player4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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
         * Returns PLAYING whenever isContentSyncable is true, whatever the buffered state.
         * Otherwise the buffered playability picks the paused variant.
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
     * These must all be assigned before syncOfflineState, playOrPause or onCleared runs. Reading
     * one earlier throws UninitializedPropertyAccessException.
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
    internal var stateJob: Job? = null
    internal var offlineJob: Job? = null
    internal var playJob: Job? = null
    internal var sessionStore: ToggleContentForOfflineListeningUseCase? = null
    internal val playerStatusListener = PlayerStatusListener(this)
    /**
     * Holds InitialState until syncOfflineState publishes Data, so playOrPause does nothing before
     * then.
     */
    internal val stateLiveData = MutableLiveData<PlayerState>(InitialState)
    val state: MutableLiveData<PlayerState> = this.stateLiveData

    /**
     * Removing the listener undoes the addListener in syncOfflineState. stateJob ends along with
     * viewModelScope when the model is cleared.
     */
    override fun onCleared() {
        this.cancelJob()
        this.onPlayerStatusUpdateUseCase.removeListener(this.playerStatusListener)
    }

    internal fun cancelJob() {
        val offlineJob = this.offlineJob
        if (offlineJob != null) {
            offlineJob.cancel(null)
        }
        // Clearing the field makes repeat calls no-ops, and playOrPause then finds no stale job.
        this.offlineJob = null
    }

    internal fun cancelAndNavigate() {
        // Cancelling first stops a pending close from navigating a second time.
        this.cancelJob()
        with(this.navigation) { navController.navigateUpIfCurrent() }
    }
}
