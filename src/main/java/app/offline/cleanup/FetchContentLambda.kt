/*
 * Wraps one content repository call for a single content id as a suspend function of a coroutine
 * scope, so it can be passed wherever that function type is expected.
 */
package app.offline.cleanup

import app.artwork.ContentId
import kotlinx.coroutines.CoroutineScope

internal class FetchContentLambda(
    private val owner: OfflineContentManager,
    private val contentId: ContentId,
    // 0 fetches the content, any other value updates it.
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> owner.contentRepository.fetchContent(contentId)
            else -> owner.contentRepository.updateContent(contentId)
        }
    }
}
