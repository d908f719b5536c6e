package app.offline.cleanup

import app.log.TaggedLogger
import app.offline.content.ContentRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.artwork.ContentId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.Duration

/**
 * This class takes care of the simple use case of just fetching any eligible content within the
 * target duration.
 */
class OfflineContentFetcher(

    val contentRepo: ContentRepository,
    val appForegroundSource: ProcessLifecycleObserver,
    coroutineScope: EmptyContextProvider,
) {

    private val coroutineScope: CoroutineScope = coroutineScope

    // The expiry check runs as soon as the fetcher is built, and all offline content is synced once
    // the app is in the foreground.
    init {
        coroutineScope.launch { ContentSyncLambda(this@OfflineContentFetcher, 1)(this) }
        coroutineScope.launch { ContentSyncLambda(this@OfflineContentFetcher, 0)(this) }
    }

    val logger = TaggedLogger("OfflineContentFetcher")

    // Serializes queueing of content.
    private val mutex = Mutex()

    /**
     * Each call cancels the earlier job and overwrites this reference.
     */
    internal var queueJob: Job? = null

    /** Whether fetching and downloading are allowed now, as last reported to the state collector. */
    var isFetchingAllowed = false
    var isDownloadingAllowed = false

    /** The download loop that runs while downloading is allowed. */
    var downloadJob: Job? = null

    /** Brings the stored tracks in line with the download index. */
    suspend fun runDownloads() = contentRepo.syncAll()

    /** Downloading is no longer allowed: stops the queueing under way. */
    fun cancelDownloads() { queueJob?.cancel() }

    /** The scope single downloads are launched in, so they outlive their caller. */
    val scope: CoroutineScope get() = coroutineScope

    /** The last single download launched in [scope]. */
    var fetchJob: Job? = null

    /** Fetching runs only while the app is in the foreground. */
    val isRunning: Boolean get() = appForegroundSource.foreground.value

    val isEnabled: Boolean get() = isRunning

    /** Starts a refresh of the content's stored tracks again. */
    suspend fun resumeIfPossible(contentId: ContentId) {
        withContext(contentRepo.store.dispatcher) { contentRepo.store.startRefresh(contentId) }
    }

    /** Stops the content's downloads and drops its stored tracks. */
    suspend fun cancelFetch(contentId: ContentId) {
        val tracks = withContext(contentRepo.store.dispatcher) { contentRepo.store.getTracks() }
        contentRepo.removeTracks(tracks.filter { it.contentId == contentId }.map { it.toContentKey() })
    }



    fun fetchDownloadableContent(configTargetDuration: Duration) {

        queueJob?.cancel()
        queueJob = coroutineScope.launch {

            // Queues from a snapshot of the current list, one child coroutine per content.
            contentRepo.contentList().value.forEach { content ->

                launch {

                    // Only one content is checked and enqueued at a time, so duration checks don't
                    // interleave.
                    mutex.withLock {

                        queueContent(content, configTargetDuration)
                    }
                }
            }
        }
    }


    /**
     * Queues up at most the target duration for the [SyncableContent] instance.
     */
    suspend fun queueContent(content: SyncableContent, targetDuration: Duration) {

        val logger = this@OfflineContentFetcher.logger

        // Re-read after taking the lock: the content may have been removed since the snapshot.
        val contentIsEnabled = contentRepo.contentList().value.any { syncableContent ->

            syncableContent.contentId == content.contentId
        }

        if (!contentIsEnabled) {

            logger.warning("fetchWork: ${content.contentId} is not enabled, aborting")

            return
        }

        val targetDurationResolved = content.resolveTargetDuration(targetDuration)

        logger.info("target duration for ${content.contentId}: $targetDurationResolved")


        val alreadyDownloadedPlayableDuration = content.eventualUnplayedDuration

        // Example: 30 minutes already eventual against a 20 minute target enqueues nothing.
        if (alreadyDownloadedPlayableDuration >= targetDurationResolved) {

            logger.info("Eventual duration of ongoing/queued sync meets target duration, aborting.")

            return
        }

        logger.debug("fetchDownloadableContent: queueing content downloading in repo.")

        // A failure is only logged; no retry is scheduled from here.
        when (val queueingOperation = contentRepo.enqueue(content, targetDurationResolved)) {

            is Failure -> {

                val throwable = queueingOperation.throwable

                logger.errorWithThrowable("Error queueing up content downloading for ${content.contentId}. Will try again at next opportunity.", throwable)
            }

            else -> Unit
        }
    }
}
