package app.detail

import androidx.lifecycle.MutableLiveData
import app.access.AccessState
import app.access.NoInternetIdle
import app.access.NoInternetUiState
import app.access.OfflineDialogType
import app.access.OfflineUiState
import app.access.OnlineIdle
import app.access.OnlineUiState
import app.access.ResultListener
import app.artwork.ContentId
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.offline.cleanup.DisabledBuffer
import app.offline.cleanup.OfflineContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The offline side of a detail screen (the detail-delegate role of the PurchaseRefreshProvider bag,
 * which stays out): [accessState] is the content's access state, rebuilt on each change of the
 * member's connectivity mode or of the offline content. While offline mode is off the screen is
 * idle for its connectivity (offline connectivity always carries the content's sync state).
 */
class OfflineContentDetailDelegate(
    val scope: CoroutineScope,
    val contentId: ContentId,
    val navigation: ResultListener,
    private val offlineContentManager: OfflineContentManager,
    connectivityModeManager: AppConnectivityModeManager,
) {
    /** The offline dialog the screen is asked to show, null when none. */
    val dialogEvent: MutableLiveData<OfflineDialogType?> = MutableLiveData(null)

    val accessState: Flow<AccessState> =
        combine(connectivityModeManager.userConnectivityModeFlow, offlineContentManager.offlineItems) { mode, _ ->
            val enabled = offlineContentManager.isOfflineModeEnabled()
            val sync = if (enabled) offlineContentManager.refreshContent(contentId) else DisabledBuffer.INSTANCE
            when (mode) {
                is OfflineMode -> OfflineUiState(sync, null, false)
                is NoInternetMode -> if (enabled) NoInternetUiState(sync, null, false) else NoInternetIdle
                else -> if (enabled) OnlineUiState(sync, null) else OnlineIdle
            }
        }
}
