package app.access

import app.offline.cleanup.BufferedPlayability

/**
 * Embedded class for offline mode, when there is no internet connection.
 *
 * @property [offlineSyncTooltip] See [OfflineUiState.offlineSyncTooltip].
 */
data class NoInternetUiState(
  override val syncState: BufferedPlayability,
  override val offlineSyncTooltip: OfflineStatus?,
  override val showPendingSyncMessage: Boolean,
) : PurchaseState {
  /**
   * The NoInternet label tells this apart from OfflineUiState in logs, since both carry the same
   * three fields.
   */
  override fun toString(): String =
    "NoInternet(syncState=$syncState, offlineSyncTooltip=$offlineSyncTooltip, showPendingSyncMessage=$showPendingSyncMessage)"
}
