/*
 * Holds one read-only snapshot of a WorkManager work item as plain public fields: its id, state
 * and output, its delay, interval, flex and backoff timings, run attempt and period counts,
 * generation, last enqueue time, schedule override, stop reason and constraints, plus tags and
 * progress as untyped lists.
 */
package app.common

import androidx.work.BackoffPolicy as BackoffMode
import androidx.work.Constraints
import androidx.work.Data as WorkData
import androidx.work.WorkInfo.State as WorkState

data class WorkInfoPojo(
    @JvmField val id: String,
    @JvmField val state: WorkState,
    @JvmField val output: WorkData,
    @JvmField val initialDelay: Long,
    @JvmField val intervalDuration: Long,
    @JvmField val flexDuration: Long,
    @JvmField val constraints: Constraints,
    @JvmField val runAttemptCount: Int,
    @JvmField val backoffPolicy: BackoffMode,
    @JvmField val backoffDelayDuration: Long,
    @JvmField val lastEnqueueTime: Long,
    @JvmField val periodCount: Int,
    @JvmField val generation: Int,
    @JvmField val nextScheduleTimeOverride: Long,
    @JvmField val stopReason: Int,
    @JvmField val tags: List<*>,
    @JvmField val progress: List<*>
)
