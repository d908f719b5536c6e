/*
 * Builds suspend blocks, run as CoroutineScope extensions, that each forward one per-content
 * action or read to the data source's offline content repository. Building a block does no work;
 * the repository call happens only when the returned block is invoked. The action blocks hand back
 * the repository's result untyped.
 */
package app.data.sync

import app.artwork.ContentId
import app.offline.cleanup.OfflineTrackWithPlayedState
import kotlinx.coroutines.CoroutineScope

/**
 * The content id is captured when the block is built, so every invocation acts on that same
 * content.
 */
internal fun LocalOfflineContentDataSource.downloadContentBlock(
    contentId: ContentId,
): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.downloadContent(contentId)
}

internal fun LocalOfflineContentDataSource.deleteContentBlock(
    contentId: ContentId,
): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.deleteContent(contentId)
}

internal fun LocalOfflineContentDataSource.pauseContentBlock(
    contentId: ContentId,
): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.pauseContent(contentId)
}

internal fun LocalOfflineContentDataSource.resumeContentBlock(
    contentId: ContentId,
): suspend CoroutineScope.() -> Any? = {
    offlineContentStore.resumeContent(contentId)
}

/**
 * Maps the offline tracks of [contentId] to their played state.
 */
internal fun LocalOfflineContentDataSource.tracksWithPlayedStateBlock(
    contentId: ContentId,
): suspend CoroutineScope.() -> List<OfflineTrackWithPlayedState> = {
    val tracks = offlineContentStore.getTracksFor(contentId = contentId)
    tracks.map { track ->
        OfflineTrackWithPlayedState(track.trackId(), track.playedAt != null, track.downloadState)
    }
}
