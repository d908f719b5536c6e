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
import app.connectivity2.OnlineMode
import app.coroutines.AppFlagsRepository
import app.offline.cleanup.DisabledBuffer
import app.offline.cleanup.OfflineContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The offline side of a detail screen (the detail-delegate role of the PurchaseRefreshProvider bag,
 * which stays out): [accessState] is the content's access state, rebuilt on each change of the
 * member's connectivity mode or of the offline content. While offline mode is off the screen is
 * idle for its connectivity (offline connectivity always carries the content's sync state).
 * The pending-sync message is the waiting OfflineSyncStateCollector's: a content kept offline while
 * the member is not online tells that it syncs once he is, until he dismisses it (then seen for good).
 */
class OfflineContentDetailDelegate(
    val scope: CoroutineScope,
    val contentId: ContentId,
    val navigation: ResultListener,
    private val offlineContentManager: OfflineContentManager,
    private val connectivityModeManager: AppConnectivityModeManager,
    private val appFlagsRepository: AppFlagsRepository,
) {
    /** The offline dialog the screen is asked to show, null when none. */
    val dialogEvent: MutableLiveData<OfflineDialogType?> = MutableLiveData(null)

    /** Whether the pending-sync message shows. */
    val showPendingSyncMessage = MutableStateFlow(false)

    init {
        // The content turning kept (the sync dialog's switch) while not online, unless the message was seen.
        scope.launch {
            offlineContentManager.offlineItems.map { items -> items.any { it.contentId == contentId } }
                .distinctUntilChanged().drop(1).filter { it }.collect {
                    if (connectivityModeManager.userConnectivityModeFlow.value !is OnlineMode &&
                        !appFlagsRepository.preferences.getBoolean("hasSeenOfflineSyncPendingTooltip", false)) showPendingSyncMessage.value = true
                }
        }
    }

    /** The message's dismissal, recorded as seen. */
    fun markPendingSeen() = scope.launch {
        appFlagsRepository.preferences.setBoolean("hasSeenOfflineSyncPendingTooltip", true)
        showPendingSyncMessage.value = false
    }

    val accessState: Flow<AccessState> =
        combine(connectivityModeManager.userConnectivityModeFlow, offlineContentManager.offlineItems, showPendingSyncMessage) { mode, _, pending ->
            val enabled = offlineContentManager.isOfflineModeEnabled()
            val sync = if (enabled) offlineContentManager.refreshContent(contentId) else DisabledBuffer.INSTANCE
            when (mode) {
                is OfflineMode -> OfflineUiState(sync, null, pending)
                is NoInternetMode -> if (enabled) NoInternetUiState(sync, null, pending) else NoInternetIdle
                else -> if (enabled) OnlineUiState(sync, null) else OnlineIdle
            }
        }
}
