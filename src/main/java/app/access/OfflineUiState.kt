package app.access

import app.offline.cleanup.BufferedPlayability

/**
 * Embedded class for offline mode.
 *
 * @property [offlineSyncTooltip] Flag that indicates the onboarding tooltip to display.
 *  If `null`, no onboarding tooltip is being shown.
 */
data class OfflineUiState(
  override val syncState: BufferedPlayability,
  override val offlineSyncTooltip: OfflineStatus?,
  override val showPendingSyncMessage: Boolean,
) : PurchaseState {
  /**
   * Written by hand so logs read Offline instead of the class name, matching its online and
   * no-internet counterparts.
   */
  override fun toString(): String =
    "Offline(syncState=$syncState, offlineSyncTooltip=$offlineSyncTooltip, showPendingSyncMessage=$showPendingSyncMessage)"
}
