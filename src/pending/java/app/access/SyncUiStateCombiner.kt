package app.access

import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.injection.PurchaseRefreshProvider
import app.offline.cleanup.BufferedPlayability
import app.offlinemode.isOfflineModeAvailable
import player.slide.PlayerSlideInfo

/**
 * Combines raw sync flows into an [AccessState].
 *
 * The offline sync tooltip is derived from the raw inputs: the [OfflineStatus.INTRO] tooltip is cleared
 * once the sync state is playable, and any other tooltip is kept only while the [syncStatus] visibility
 * allows it.
 */
class SyncUiStateCombiner(
  private val viewModel: PurchaseRefreshProvider,
) {
  operator fun invoke(
    userConnectivityMode: ConnectivityMode,
    offlineContentSyncState: BufferedPlayability,
    offlineSyncTooltip: OfflineStatus?,
    showPendingSyncMessage: Boolean,
    // `null` keeps the tooltip.
    syncStatus: PlayerSlideInfo?,
  ): AccessState {
    // The intro tooltip is dropped, also from the provider, once the sync state is playable.
    val effectiveTooltip: OfflineStatus? = when {
      // Combining clears the provider's intro as a side effect, without marking it seen in the
      // tooltip repository.
      offlineSyncTooltip == OfflineStatus.INTRO && offlineContentSyncState.isPlayable -> {
        viewModel.showAccountLayout.value = null
        null
      }
      else -> offlineSyncTooltip
    }
    // The sync visibility decides whether a non-intro tooltip is kept.
    val keption = when {
      // Visibility is never checked when there is no tooltip or when the tooltip is the intro.
      effectiveTooltip == null || effectiveTooltip == OfflineStatus.INTRO -> true
      else -> when (syncStatus?.visibility) {
        PlayerSlideInfo.Visibility.Default, PlayerSlideInfo.Visibility.None -> false
        PlayerSlideInfo.Visibility.InProgress, PlayerSlideInfo.Visibility.Completed -> true
        null -> true
      }
    }
    val derivedOfflineSyncTooltip = effectiveTooltip.takeIf { keption }
    // Without offline mode only idle states come back, dropping the sync state, tooltip and
    // pending message. OfflineMode is treated as impossible here and throws.
    return if (!isOfflineModeAvailable(userConnectivityMode)) {
      when (userConnectivityMode) {
        is OnlineMode -> OnlineIdle
        is NoInternetMode -> NoInternetIdle
        is OfflineMode -> error("Unexpected state: user is in OfflineMode when `isOfflineModeAvailable() == false`")
      }
    } else {
      when (userConnectivityMode) {
        is OnlineMode -> OnlineUiState(offlineContentSyncState, derivedOfflineSyncTooltip)
        is NoInternetMode -> NoInternetUiState(offlineContentSyncState, derivedOfflineSyncTooltip, showPendingSyncMessage)
        is OfflineMode -> OfflineUiState(offlineContentSyncState, derivedOfflineSyncTooltip, showPendingSyncMessage)
      }
    }
  }
}
