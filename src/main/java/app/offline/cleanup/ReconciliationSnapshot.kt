/*
 * One combined input to reconciliation; consecutive snapshots are compared to detect growth or a
 * smaller target.
 */
package app.offline.cleanup

import org.joda.time.Duration

data class ReconciliationSnapshot(
    val offlineModeAllowed: Boolean,
    val configTargetDuration: Duration,
    val offlineContent: List<SyncableContent>,
    val postponeReconciliation: Boolean,
)
