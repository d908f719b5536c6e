/*
 * Turns the offline store's entries into a per-track size map and a total-against-completed
 * summary. Both are published as state flows that start empty until refreshContentSizes runs.
 * ProgressState is a mutable holder this class creates but never updates.
 */
package com.obrezo.app.offlineListening.content

import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.offline2.OfflineContentRepository
import app.playback2.ConfigRepositoryImpl
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The download notification's progress figures. Sizes are the tracks' durations in seconds, the
 * only size that the offline store keeps.
 */
class DownloadProgressHelper(
    val contentStore: OfflineContentRepository,
    val configRepo: ConfigRepositoryImpl,
    val coroutineScope: EmptyContextProvider,
) {
    class Stats(val totalSize: Long, val completedSize: Long)

    /** What the notification keeps between updates. */
    class ProgressState {
        var completedDownloads: Set<ContentKey> = emptySet()
        var lastDownloads: Set<ContentKey> = emptySet()
        var cachedProgress: Float? = null
        var reuseCount = 0
    }

    val progressState = ProgressState()
    val stats = MutableStateFlow<Stats?>(null)
    val contentSizes = MutableStateFlow<Map<ContentKey, Long>>(emptyMap())

    suspend fun refreshContentSizes() {
        val entries = contentStore.getAllEntries()
        // Keys pair content id with track id; if two entries share both, the later entry's size
        // wins.
        contentSizes.value = entries.associate { ContentKey(it.contentId, it.trackId) to it.durationSeconds.toLong() }
        // Example: a completed 120 s entry and a pending 300 s entry give totalSize 420 and
        // completedSize 120.
        stats.value = Stats(
            totalSize = entries.sumOf { it.durationSeconds.toLong() },
            completedSize = entries.filter { it.downloadState == DownloadState.COMPLETED }.sumOf { it.durationSeconds.toLong() },
        )
    }
}
