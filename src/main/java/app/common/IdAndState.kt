/*
 * Pairs a work id with its WorkManager state in one mutable holder.
 */
package app.common

import androidx.work.WorkInfo.State as WorkState

data class IdAndState(
    @JvmField var id: String,
    @JvmField var state: WorkState
)
