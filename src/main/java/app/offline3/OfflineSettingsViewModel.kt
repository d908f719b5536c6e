package app.offline3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.offline.DownloadManager
import app.detail2.DetailNavDestination
import app.offline.cleanup.OfflineContentManager
import app.offline.cleanup.SyncNetwork
import app.resolve.EmptyContextProvider
import app.toolbar.ToolbarUpdater
import downloads.ClearDownloadsUseCase
import kg.StorageUsageInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.joda.time.Duration
import preferences.PreferenceUseCase
import preferences.ReadPreferenceUseCase
import quality.DownloadQualityUseCase
import storage.StorageUsageUseCase
import subscription.SubscriptionStatusUseCase

/**
 * The offline settings screen: the networks offline content syncs over, the buffer duration, the
 * storage the downloads take up, and clearing them after the member confirms.
 */
class OfflineSettingsViewModel : ViewModel() {
    lateinit var dispatchers: app.network.WebServiceClient
    lateinit var resourceProvider: app.user.usecase.OnUserContextUpdateUseCase
    var eventBus: Any? = null
    lateinit var screenRouter: app.analytics.LoginAnalytics
    lateinit var dialogManager: ToolbarUpdater
    lateinit var appScope: EmptyContextProvider
    lateinit var offlineStorage: OfflineContentManager
    lateinit var downloadManager: DownloadManager
    lateinit var readPreferenceUseCase: ReadPreferenceUseCase
    lateinit var savePreferenceUseCase: PreferenceUseCase
    lateinit var loadPreferenceUseCase: PreferenceUseCase
    lateinit var storageUsageUseCase: StorageUsageUseCase
    lateinit var clearDownloadsUseCase: ClearDownloadsUseCase
    lateinit var subscriptionStatusUseCase: SubscriptionStatusUseCase
    lateinit var downloadQualityUseCase: DownloadQualityUseCase

    var navigation: DetailNavDestination? = null

    private val storageUsage = MutableStateFlow(StorageUsageInfo(0L, 0L, 0L))
    private val clearInProgress = MutableStateFlow(false)
    private var settingsJob: Job? = null

    private val _state = MutableStateFlow<ScreenState?>(null)
    /** Null until the stored settings were read. */
    internal val state: StateFlow<ScreenState?> = _state

    private val _clearConfirmationShown = MutableStateFlow(false)
    val clearConfirmationShown: StateFlow<Boolean> = _clearConfirmationShown

    /** Refreshes the storage usage while the screen is resumed. */
    var refreshJob: Job? = null

    fun setNavigation(navigation: DetailNavDestination, onReady: () -> Unit) {
        this.navigation = navigation
        onReady()
    }

    /** Reads the stored settings and follows them, with the storage usage and the clearing state, into [state]. */
    fun onNavigationReady() {
        settingsJob?.cancel()
        settingsJob = viewModelScope.launch {
            loadPreferenceUseCase.load()
            combine(readPreferenceUseCase.allowedConnection, readPreferenceUseCase.bufferSettings, storageUsage, clearInProgress) {
                connection, bufferSettings, usage, clearing ->
                // Wi-Fi only is the stored default.
                ScreenState(connection ?: SyncNetwork.WIFI, bufferSettings, usage, clearing)
            }.collect { _state.value = it }
        }
    }

    fun onResume() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (true) {
                storageUsage.value = storageUsageUseCase()
                delay(REFRESH_INTERVAL_MS)
            }
        }
    }

    /** The view is gone: its settings collection ends; the next view starts its own. */
    suspend fun onViewDestroyed() {
        settingsJob?.cancelAndJoin()
        settingsJob = null
    }

    fun onAllowedConnectionSelected(connection: SyncNetwork) {
        viewModelScope.launch { savePreferenceUseCase.save(connection) }
    }

    fun onPreferredBufferDurationSelected(hours: Long) {
        viewModelScope.launch { savePreferenceUseCase.save(Duration.standardHours(hours)) }
    }

    /** Asks the member to confirm before the downloads are removed. */
    fun onClearCachedContentClicked() {
        _clearConfirmationShown.value = true
    }

    /** The member confirmed: the downloads are removed, then the storage usage is read again. */
    fun onSuccessClicked() {
        _clearConfirmationShown.value = false
        if (clearInProgress.value) return
        clearInProgress.value = true
        viewModelScope.launch {
            try {
                clearDownloadsUseCase()
                storageUsage.value = storageUsageUseCase()
            } finally {
                clearInProgress.value = false
            }
        }
    }

    fun onSuccessSelectionCancelled() {
        _clearConfirmationShown.value = false
    }

    private companion object {
        const val REFRESH_INTERVAL_MS = 5_000L
    }
}
