/*
 * Builds suspend lambdas with a CoroutineScope receiver, each wrapping one small task: theme color
 * transitions, merging several flows into one index-tagged channel, keeping only completed offline
 * tracks, loading a stored server-client time difference, and preparing a server time cache. The
 * two time-related blocks change their source object's fields only while holding its mutex.
 */
package app.player.ui

import app.artwork.ContentId
import app.channel.state.OfflineTrack
import app.data.sync.LocalOfflineContentDataSource
import app.offline.cleanup.DownloadState
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock
import org.joda.time.Duration
import timesync.LocalPingDataSource
import app.subscription.FreshServerTimeCache
import theme.ThemeColors

// 모든 entry 를 0 으로 전환한 뒤 current 만 1 로 전환
internal fun switchToCurrentBlock(
    entries: LinkedHashMap<*, ThemeColors>,
    current: ThemeColors,
): suspend CoroutineScope.() -> Unit = {
    for ((_, value) in entries) {
        // current is reset along with the others, so it ends at 1 even when it is also in entries.
        value.transitionTo(0)
    }
    current.transitionTo(1)
}

// index 번째 flow 를 channel 로 collect, 마지막으로 끝난 collector 가 channel 을 close
internal fun <T> collectFlowToChannelBlock(
    flows: Array<out Flow<T>>,
    index: Int,
    activeCount: AtomicInteger,
    chan: SendChannel<IndexedValue<T>>,
): suspend CoroutineScope.() -> Unit = {
    try {
        // The index tag lets the receiver tell which flow a value came from.
        flows[index].collect { value -> chan.send(IndexedValue(index, value)) }
    } finally {
        // This runs on completion, failure or cancellation. activeCount must start at flows.size:
        // with 3 flows, the third collector to finish sees 0 and closes the channel.
        if (activeCount.decrementAndGet() == 0) {
            chan.close()
        }
    }
}

// COMPLETED 상태인 트랙만 OfflineTrack 으로 변환
internal fun completedTracksBlock(
    dataSource: LocalOfflineContentDataSource,
    contentId: ContentId,
    limit: Int,
    ids: Set<String>,
): suspend CoroutineScope.() -> List<OfflineTrack> = {
    dataSource.repository.getTracks(contentId, limit, ids)
        .mapNotNull { entity ->
            if (entity.downloadState == DownloadState.COMPLETED) entity.toOfflineTrack() else null
        }
}

// 저장된 서버-클라이언트 시간 차를 lock 안에서 읽음 (없으면 ZERO)
internal fun initializeTimeDifferenceBlock(
    source: LocalPingDataSource,
): suspend CoroutineScope.() -> Unit = {
    source.logger.d("Initialize")
    source.mutex.withLock {
        // A missing key reads as null and falls back to Duration.ZERO.
        source.serverTimeDifference = source.store.get("serverTimeDifference") as Duration? ?: Duration.ZERO
    }
    source.logger.d("Initialized. Server-client time diff: " + source.serverTimeDifference)
}

internal fun prepareServerTimeCacheBlock(
    cache: FreshServerTimeCache,
): suspend CoroutineScope.() -> Unit = {
    cache.mutex.withLock {
        cache.store.source.prepare(cache.key)
        // This is set only after prepare returns, so if prepare throws, the flag keeps its old
        // value.
        cache.prepared = true
    }
}
