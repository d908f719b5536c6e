/*
 * One OfflineContentEntity row: a content item, its server duration and its refresh flag.
 */
package app.offline2

import app.artwork.ContentId

data class OfflineContentEntity(
    val autoOrder: Long,
    val contentId: ContentId,
    val serverAvailableDurationSeconds: Long?,
    val refreshInProgress: Boolean
)
