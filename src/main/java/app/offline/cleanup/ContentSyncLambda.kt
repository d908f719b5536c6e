/*
 * Runs a content repository task chosen by variant: 0 suspends until the app reaches the
 * foreground, then syncs all content; any other value runs the expiry check instead.
 */
package app.offline.cleanup

import app.offline.cleanup.OfflineContentFetcher as ContentFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ContentSyncLambda(
    private val fetcher: ContentFetcher,
    private val variant: Int,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                // Wait until the app is in the foreground, then sync
                fetcher.appForegroundSource.foreground.first { it }
                fetcher.contentRepo.syncAll()
            }
            else -> fetcher.contentRepo.onExpiredCheck()
        }
    }
}
