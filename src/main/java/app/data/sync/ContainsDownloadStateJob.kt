package app.data.sync

import app.artwork.ContentId
import app.offline.cleanup.SyncableContent

/**
 * Whether any of the given contents has the given [contentId].
 */
internal fun containsContent(contentId: ContentId): suspend (List<SyncableContent>) -> Boolean = { contents ->
    contents.any { it.contentId == contentId }
}

/**
 * Whether none of the given contents has the given [contentId].
 */
internal fun lacksContent(contentId: ContentId): suspend (List<SyncableContent>) -> Boolean = { contents ->
    contents.none { it.contentId == contentId }
}
