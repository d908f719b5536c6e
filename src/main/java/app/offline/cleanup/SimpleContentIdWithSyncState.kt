/*
 * Associates a content id with its playability status as one value.
 */
package app.offline.cleanup

import app.artwork.ContentId

data class SimpleContentIdWithSyncState(
    val contentId: ContentId,
    val state: PlayabilityStatus,
)
