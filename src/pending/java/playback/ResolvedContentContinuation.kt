/*
 * Turns a playback status and a resolved flag into a single Content emission. Pending or missing
 * requests are resolved, falling back to default content, and resolved results are stored in
 * playbackContentSource.
 */
package playback

import app.artwork.Content
import app.ui.content.PendingContent
import kotlinx.coroutines.flow.FlowCollector

suspend fun PlayerContentManager.collectResolvedContent(
    collector: FlowCollector<Content?>,
    resolved: Boolean?,
    status: PlaybackStatus?
) {
    // A null status returns without emitting anything. A null or false resolved flag still emits
    // null, and false also clears the stored resolved content.
    if (status == null) return

    val request = (status as? ActivePlaybackStatus)?.contentRequest

    val content: Content? = when (resolved) {
        null -> null
        false -> {
            playbackContentSource.clearResolvedContent()
            null
        }
        true -> when (request) {
            is Content -> request
            is PendingContent -> resolvePendingContent(request)
                ?: resolveDefaultContent().getOrNull() as Content?
            null -> resolveDefaultContent().getOrNull() as Content?
        }
    }

    // Content that had to be resolved is stored in the source before it is emitted.
    if (content != null && request !is Content) {
        logger.debug("updating to resolved content in source.")
        playbackContentSource.setResolvedContent(content)
    }
    collector.emit(content)
}
