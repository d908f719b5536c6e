package app.access

import app.offline.cleanup.BufferedPlayability

/**
 * Embedded class for online mode.
 *
 * @property [offlineSyncTooltip] See [OfflineUiState.offlineSyncTooltip]
 */
data class OnlineUiState(
  override val syncState: BufferedPlayability,
  override val offlineSyncTooltip: OfflineStatus?,
) : PurchaseState {
  /**
   * Always false for online. It is declared in the body, so equals, hashCode and copy ignore it.
   */
  override val showPendingSyncMessage = false

  override fun toString(): String =
    "Online(syncState=$syncState, offlineSyncTooltip=$offlineSyncTooltip)"
}
