/*
 * Holds one state flow that is either a started flag or per-table version counters. As a flag it
 * drives command as a SharingStarted strategy. As counters it is bumped by incrementTableVersions
 * and streamed by collect.
 */
package util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class TableVersionTracker private constructor(
    private val versions: MutableStateFlow<Any>,
) : SharingStarted {

    // Holds a started flag instead of table versions
    constructor() : this(MutableStateFlow<Any>(false))

    constructor(size: Int) : this(MutableStateFlow<Any>(IntArray(size)))

    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        // Sharing runs while the flag is set
        return versions.map { if (it == true) SharingCommand.START else SharingCommand.STOP }
    }

    suspend fun collect(collector: FlowCollector<Any>): Nothing {
        versions.collect(collector)
    }

    fun incrementTableVersions(tableIds: Set<Int>) {
        // An empty set skips the update, so collectors see no new value.
        if (tableIds.isNotEmpty()) {
            versions.update { value ->
                val currentVersions = value as IntArray
                // A fresh array makes the state flow emit, since arrays compare by identity;
                // versions [0, 2] with ids {1, 5} become [0, 3], and out-of-range ids are ignored.
                IntArray(currentVersions.size) {
                    if (tableIds.contains(it)) {
                        currentVersions[it] + 1
                    } else {
                        currentVersions[it]
                    }
                }
            }
        }
    }
}
