package app.access

import app.injection.PurchaseRefreshProvider
import app.offline.cleanup.DisabledBuffer
import app.offline.cleanup.OfflineTrack
import kotlinx.coroutines.flow.first

/**
 * Coordinates the offline content sync flow: intro tooltip surfacing, tooltip dismissal persistence,
 * and triggering of the actual sync.
 */
class OfflineSyncStateCollector(
  private val viewModel: PurchaseRefreshProvider,
) {

  /**
   * Surfaces the offline-sync intro tooltip, but only if it hasn't been seen.
   */
  suspend fun showIntroIfUnseen() {
    val introTooltipSeen = viewModel.tooltipRepository.getTooltipSeen(OfflineTrack.SYNC_INTRO)
    // An unseen intro replaces whatever tooltip is currently set.
    if (!introTooltipSeen) {
      viewModel.showAccountLayout.value = OfflineStatus.INTRO
    }
  }

  /**
   * Clears the offline-sync intro tooltip.
   *
   * Persists that the intro tooltip has been seen iff it was displayed.
   */
  suspend fun clearIntroIfSeen() {
    with(viewModel) {
      // The seen flag is saved only if the intro was the tooltip on screen. Any other tooltip is
      // cleared without being recorded.
      if (showAccountLayout.value == OfflineStatus.INTRO) {
        tooltipRepository.setTooltipSeen(OfflineTrack.SYNC_INTRO)
      }
      showAccountLayout.value = null
    }
  }

  /**
   * Records that the offline-pending sync tooltip was seen and clears the flag on
   * [PurchaseRefreshProvider.showProductsDetail].
   */
  suspend fun markPendingSeen() {
    viewModel.tooltipRepository.setTooltipSeen(OfflineTrack.SYNC_PENDING)
    viewModel.showProductsDetail.value = false
  }

  /**
   * Reacts to the first UI state: schedules the sync unless it is disabled, otherwise surfaces the
   * pending sync tooltip when not online and syncs.
   */
  suspend fun observeOfflineSync() {
    val offlineContentSyncState = viewModel.offlineSyncDownsampledFlow
    // Only the first emission is read, so later state changes do not run this again.
    when (val uiState = viewModel.uiState.first()) {
      is NoUiState -> return
      is PurchaseState -> {
        // Any sync state other than DisabledBuffer only schedules the sync, skipping the tooltip
        // check and the immediate sync below.
        if (uiState.syncState !is DisabledBuffer) {
          viewModel.offlineSyncScheduler.schedule(offlineContentSyncState)
          return
        }

        // The pending sync tooltip is only surfaced when not online.
        if (uiState != OnlineIdle && uiState !is OnlineUiState) {
          val pendingSyncTooltipSeen = viewModel.tooltipRepository.getTooltipSeen(OfflineTrack.SYNC_PENDING)
          if (!pendingSyncTooltipSeen) {
            viewModel.showProductsDetail.value = true
          }
        }
        // This runs whether or not the pending tooltip was surfaced.
        viewModel.offlineSyncWorker.syncIfOnline(offlineContentSyncState, isConsuming = true)
      }
    }
  }
}
