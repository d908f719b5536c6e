package app.player.session

import app.player.session.ClearAndReloadContinuation
import app.player.session.SetResolvedContentContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.TaggedLogger
import app.artwork.Content
import app.resolve.EmptyContextProvider

class PlaybackContentSourceImpl(
    val store: PlaybackContentRepository,
    val ioDispatcher: CoroutineDispatcher,
    coroutineScope: EmptyContextProvider,
)
{
    val logger = TaggedLogger("PlaybackContentSourceImpl")
    val resolvedContent: MutableStateFlow<Any?> = MutableStateFlow(null)

    init
    {
        // The initial load starts on construction, on the IO dispatcher, and is not awaited. Calls
        // to the methods below can run before it finishes.
        // The stored content is handed on unless content was set in the meantime.
        coroutineScope.launch { resolvedContent.compareAndSet(null, withContext(ioDispatcher, PlaybackContentCollector(store, null, 1))) }
    }

    suspend fun clearAndReload()
    {
        logger.debug("clear")
        // The clear completes on the IO dispatcher before resolvedContent is touched.
        withContext(ioDispatcher, PlaybackContentCollector(store, null, 0))
        resolvedContent.value = null
    }

    suspend fun setResolvedContent(content: Content)
    {
        logger.debug("setResolvedContent: $content}")
        // The store is written before resolvedContent is touched, so the store already holds the
        // new content at that point.
        withContext(ioDispatcher) { store.writePlaybackContent(content) }
        resolvedContent.value = content
    }
}
