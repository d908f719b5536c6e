/*
 * Bundles the allowed sync connection, optional buffer settings, storage usage and cache-clearing
 * flag into one immutable value.
 */
package app.offline3

import kg.StorageUsageInfo
import app.offline.cleanup.SyncNetwork as AllowedOfflineSyncConnection
import app.offline.cleanup.OfflineBufferSettings

internal data class ScreenState(
    val allowedOfflineSyncConnection: AllowedOfflineSyncConnection,
    val offlineBufferSettings: OfflineBufferSettings?,
    val storageUsageInfo: StorageUsageInfo,
    val clearCachedContentInProgress: Boolean,
) {
    /**
     * Computed once when the value is built: true only when offline bytes exceed zero and no clear
     * is running.
     */
    val canClearCachedContent: Boolean = storageUsageInfo.offlineBytes > 0 && !clearCachedContentInProgress
}
