/*
 * Holds the player's current content as a resolved StateFlow. Each time the user's subscription or
 * the content source emits, the latest ImageSource is resolved through ContentResolver. Any
 * failure other than cancellation is logged and replaced by the first channel of the popular
 * filter, or by null. Sharing starts eagerly with null, so readers see null until the first
 * resolution finishes. awaitContentStarted suspends on this flow until matching content appears.
 */
package playback

import channels.ChannelFilterRequest
import app.filters.ChannelFiltersManager
import app.filters.All as DefaultListContext
import app.resolve.failureOf
import common.subscription
import app.artwork.ResolvedContent
import app.artwork.ResolvedRadioContent
import app.artwork.ImageSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.log.TaggedLogger
import app.player.session.PlaybackContentSourceImpl
import app.resolve.Failure
import app.resolve.Result
import app.resolve.ResultScope
import app.resolve.ResultException
import app.resolve.Success
import app.user.UserContextManager
import app.util2.AppUtils.nullIfEmpty
import app.resolve.getOrThrow
import app.artwork.Content
import kotlinx.coroutines.flow.first

class PlayerContentManager(
    val channelFiltersManager: ChannelFiltersManager,
    val userContextManager: UserContextManager,
    val contentResolver: ContentResolver,
    val playbackContentSource: PlaybackContentSourceImpl,
    coroutineScope: CoroutineScope,
) {

    val logger = TaggedLogger("PlayerContentManager")

    /**
     * The subscription value is ignored in the lambda. Combining it only re-runs resolution when
     * the user's subscription changes.
     */
    val content: StateFlow<ResolvedContent?> = combine(
        userContextManager.userContext.map { it?.subscription() },
        playbackContentSource.resolvedContent.filterIsInstance<ImageSource>(),
    ) { _, unresolvedContent ->
        try {
            resolveContent(unresolvedContent)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a cancelled collector is not mistaken for a
            // resolution failure and given fallback content.
            throw error
        } catch (error: Throwable) {
            logger.errorWithThrowable("Content did not resolve", error)
            loadFallbackContent()
        }
    }
        .distinctUntilChanged()
        .catch { error ->
            logger.errorWithThrowable("Content did not resolve", error)
            // Any error falls back to the first popular channel. This emits null when that filter
            // has no channels or cannot be loaded.
            emit(loadFallbackContent())
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    suspend fun resolveContent(content: ImageSource): ResolvedContent? =
        contentResolver.resolve(content).getOrThrow()

    /**
     * Throws only on cancellation. Any other error yields null, so the fallback path cannot break
     * the content flow itself.
     */
    private suspend fun loadFallbackContent(): ResolvedContent? = try {
        loadDefaultContent().getOrThrow()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }

    /** Waits until the player's resolved content is [content]; ContentTracksController's producers start then. */
    suspend fun awaitContentStarted(content: Content): Result<Unit> {
        // Suspends until a non-null content that matches appears. It never returns a failure and
        // waits indefinitely if no match is ever emitted.
        this.content.first { it != null && it.matches(content) }
        return Success(Unit)
    }

    /** Resolves the first channel of the popular channel filter, if there is one. */
    suspend fun loadDefaultContent(): Result<ResolvedRadioContent?> {
        return try {
            // Requests the filter keyed "popular" to pick a default channel.
            val filterResult = channelFiltersManager.getChannelFilter(ChannelFilterRequest(1, "popular", null))
            // The failure is logged before bind throws it, so the log keeps the filter's own
            // error.
            if (filterResult is Failure) {
                logger.errorWithThrowable("Failed to get default content after failing to get channel filter.", filterResult.throwable)
            }
            val channelFilter = ResultScope.bind(filterResult)

            // An empty channel list becomes null, so the result is Success(null) rather than a
            // failure. For example, channels [A, B] give ResolvedRadioContent(A,
            // DefaultListContext), while [] gives Success(null).
            val defaultContent = channelFilter?.let { it.channels.nullIfEmpty() }?.firstOrNull()?.let { firstChannel ->
                ResolvedRadioContent(firstChannel, DefaultListContext)
            }
            Success(defaultContent)
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }
}
