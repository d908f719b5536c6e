/*
 * Turns download commands for offline tracks into intents for a media download service, and keeps
 * the local track store in line with the download manager's index. The add, remove, resume and
 * stop methods each wrap one request per key and pass it to handleRequest. handleRequest picks an
 * intent action by request type, then starts the service either directly or as a foreground
 * service, depending on whether the app is in the foreground. Each added track is serialized into
 * its download request's data, so syncDatabase, which runs on the I/O dispatcher at construction,
 * can rebuild missing store entries from the download index.
 */
package app.offline4

import android.content.Intent
import android.net.Uri
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.scheduler.Requirements
import app.data.sync.OfflineModeSettings
import app.log.TaggedLogger
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.offline.OfflineTrackImageStoreImpl
import app.offline.DownloadServiceRequestSender
import app.offline2.OfflineContentRepository
import app.offline2.OfflineTrackEntity
import app.player.ProcessLifecycleObserver
import app.common2.MapConverter
import app.mapping.toDownloadState
import formatting.quantify
import app.downloads.DownloadFailedEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resolve.EmptyContextProvider
import app.artwork.ContentId
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import downloads.ContentDownloader

class OfflineContentDownloaderImpl(
    private val downloadableTrackByteArrayAdapter: DownloadableTrackByteArrayAdapter,
    internal val contentStore: OfflineContentRepository,
    private val downloadCleanerHelper: DownloadManagerHolder,
    private val offlineModePrefsSource: OfflineModeSettings,
    internal val offlineTrackImageStore: OfflineTrackImageStoreImpl,
    private val downloadServiceRequestSender: DownloadServiceRequestSender,
    private val appForegroundSource: ProcessLifecycleObserver,
    internal val coroutineScope: EmptyContextProvider,
    internal val ioDispatcher: CoroutineDispatcher,
) : ContentDownloader {
    val logger = TaggedLogger("OfflineContentDownloaderImpl")

    /** Downloads that failed, as the download listener reports them. */
    val failedDownloads = MutableSharedFlow<DownloadFailedEvent>(extraBufferCapacity = 8)

    /**
     * Starts a reconciliation as soon as the object is built, on coroutineScope but switched to
     * ioDispatcher because syncDatabase reads the store and the download index. Construction
     * returns before the sync finishes, so early callers may see a store that is not yet
     * reconciled.
     */
    init {
        coroutineScope.launch {
            withContext(ioDispatcher) {
                syncDatabase()
            }
        }
    }

    /**
     * Sends one AddDownload per track, keyed by the ContentKey's downloadId for this content and
     * track. The track is serialized into the request data, which syncDatabase can later parse
     * back into a store entry; an empty list sends nothing.
     */
    override fun addDownloads(contentId: ContentId, tracks: List<DownloadableTrackDto>) {
        tracks.forEach { track ->
            handleRequest(
                request = AddDownload(
                    downloadableTrackByteArray = downloadableTrackByteArrayAdapter.toByteArray(track),
                    downloadId = ContentKey(contentId, track.id).downloadId,
                    contentUrl = track.contentUrl,
                )
            )
        }
    }

    override fun removeDownloads(ids: List<ContentKey>) {
        // Only the download is targeted here. The store entry stays until a later syncDatabase run
        // no longer finds a download that parses to its key.
        ids.forEach { key ->
            logger.info("Purging track: ${key.downloadId}")
            handleRequest(
                request = RemoveDownload(
                    downloadId = key.downloadId
                )
            )
        }
    }

    fun resumeDownloads(ids: List<ContentKey>) {
        ids.forEach { key ->
            logger.info("Resuming downloading for ${key.downloadId}")
            handleRequest(
                request = ResumeDownload(
                    downloadId = key.downloadId
                )
            )
        }
    }

    fun stopDownloads(ids: List<ContentKey>) {
        // The batch size is logged once, before one StopDownload is sent per key.
        logger.debug("Stopping downloading for ${ids.size.quantify("track", "tracks")}")
        ids.forEach { key ->
            handleRequest(
                request = StopDownload(
                    downloadId = key.downloadId
                )
            )
        }
    }

    /** A download's state as the download manager reports it; the stored track takes it. */
    suspend fun updateDownloadState(key: ContentKey, state: DownloadState, data: ByteArray) {
        contentStore.setDownloadState(key, state)
    }

    fun publish(event: DownloadFailedEvent) {
        // The flow has no replay, so with no collectors tryEmit succeeds and the event is lost.
        // With collectors, up to eight events can wait in the buffer, after which tryEmit returns
        // false instead of suspending.
        failedDownloads.tryEmit(event)
    }

    /**
     * The flags travel through handleRequest as a request of their own and become a
     * SET_REQUIREMENTS intent.
     */
    fun setRequirements(requirements: DownloadRequirementFlags) = handleRequest(requirements)

    /**
     * Reads the foreground state once per call, then builds one intent for the matched request
     * type. The intent is aimed at the download service class by name, carries a media3
     * DownloadService action string, and is started.
     */
    fun handleRequest(request: DownloadServiceRequest) {
        val isInForeground = appForegroundSource.foreground.value
        // STOP_REASON_NONE, which is 0, goes with new downloads and is the fallback when a
        // StateContinuation carries no stop reason.
        val stopReason = Download.STOP_REASON_NONE
        // The foreground extra is true exactly when the app is in the background, which is also
        // when the intent is started through Util.startForegroundService.
        val foreground = !isInForeground
        val context = downloadServiceRequestSender.context
        when (request) {
            is AddDownload -> {
                // syncDatabase later splits this request id on ':' to recover a ContentKey, and
                // parses the serialized track carried as request data.
                val downloadRequest = DownloadRequest.Builder(
                    /* id = */ request.downloadId,
                    /* uri = */ Uri.parse(request.contentUrl)
                ).setData(
                    /* data = */ request.downloadableTrackByteArray
                ).build()
                val intent = Intent().setClassName(context, "com.obrezo.app.offlineListening.content.OfflineContentDownloadService")
                    .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                    .putExtra("foreground", foreground)
                    .putExtra("download_request", downloadRequest)
                    .putExtra("stop_reason", stopReason)
                // A plain startService is used in the foreground. Otherwise
                // Util.startForegroundService is used, which calls startForegroundService on API
                // 26 and higher, where background apps cannot start background services.
                if (isInForeground) {
                    context.startService(intent)
                } else {
                    Util.startForegroundService(
                        /* context = */ context,
                        /* intent = */ intent
                    )
                }
            }

            is DownloadRequirementFlags -> {
                // Requirements wraps the raw bit flags so the service can hold downloads until the
                // device meets them.
                val requirements = Requirements(request.requirementsFlags)
                val intent = Intent().setClassName(context, "com.obrezo.app.offlineListening.content.OfflineContentDownloadService")
                    .setAction("androidx.media3.exoplayer.downloadService.action.SET_REQUIREMENTS")
                    .putExtra("foreground", foreground)
                    .putExtra("requirements", requirements)
                if (isInForeground) {
                    context.startService(intent)
                } else {
                    Util.startForegroundService(
                        /* context = */ context,
                        /* intent = */ intent
                    )
                }
            }

            is StateContinuation -> {
                val intent = Intent().setClassName(context, "com.obrezo.app.offlineListening.content.OfflineContentDownloadService")
                    .setAction("androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON")
                    .putExtra("foreground", foreground)
                    .putExtra("content_id", request.getDownloadId())
                    .putExtra("stop_reason", request.getStopReason() ?: stopReason)
                if (isInForeground) {
                    context.startService(intent)
                } else {
                    Util.startForegroundService(
                        /* context = */ context,
                        /* intent = */ intent
                    )
                }
            }

            is RemoveDownload -> {
                val intent = Intent().setClassName(context, "com.obrezo.app.offlineListening.content.OfflineContentDownloadService")
                    .setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD")
                    .putExtra("foreground", foreground)
                    .putExtra("content_id", request.downloadId)
                if (isInForeground) {
                    context.startService(intent)
                } else {
                    Util.startForegroundService(
                        /* context = */ context,
                        /* intent = */ intent
                    )
                }
            }

            // RemoveAllDownloads is matched by equality rather than by type, and it needs no extra
            // besides foreground.
            RemoveAllDownloads -> {
                val intent = Intent().setClassName(context, "com.obrezo.app.offlineListening.content.OfflineContentDownloadService")
                    .setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_ALL_DOWNLOADS")
                    .putExtra("foreground", foreground)
                if (isInForeground) {
                    context.startService(intent)
                } else {
                    Util.startForegroundService(
                        /* context = */ context,
                        /* intent = */ intent
                    )
                }
            }
        }
    }

    /**
     * Compares the store with a snapshot of the download index by ContentKey. Store tracks with a
     * differing state get the download's state. Downloads unknown to the store that are not FAILED
     * or REMOVING are rebuilt from their request data, and any whose data does not parse are
     * skipped. Tracks with no download or a FAILED one are deleted. All of this is written in one
     * replaceEntries call, and only then are the FAILED downloads removed from the manager.
     */
    override suspend fun syncDatabase() {
        // Collect tracks from database
        val tracksInStore = contentStore.getAllEntries()

        // Collect tracks from download manager
        val tracksFromDownloadManager = downloadCleanerHelper.downloadManager.downloadIndex
            .getDownloads()
            .use { cursor ->
                cursor.moveToFirst()
                val downloads = ArrayList<Download>()
                // On an empty index, moveToFirst fails and isAfterLast is already true, so the
                // list stays empty. use closes the cursor even if reading throws.
                while (!cursor.isAfterLast) {
                    downloads.add(cursor.download)
                    cursor.moveToNext()
                }
                downloads
            }
            .mapNotNull { download ->
                val downloadId = download.request.id
                // Only ids with exactly two parts survive. "x:7" yields track 7 if "x" converts to
                // a content id, while "x:7:1" (three parts) or "x:y" (no number) give null.
                val contentId = downloadId.split(":")
                    .takeIf { it.size == 2 }
                    ?.let { idParts ->
                        val n1 = MapConverter.contentIdFromString(idParts[0])
                        // toLongOrNull returns null for empty, non-numeric or out-of-range text
                        // instead of throwing.
                        val n2 = idParts[1].toLongOrNull()

                        if (n1 != null && n2 != null) {
                            ContentKey(n1, n2)
                        } else {
                            null
                        }
                    }
                val downloadState = download.state.toDownloadState()
                // A download needs both a parsed key and a state that maps to a known
                // DownloadState to take part in the sync.
                if (contentId != null && downloadState != null) {
                    ExoDownloadWrapper(
                        download = download,
                        id = contentId,
                        downloadState = downloadState
                    )
                } else {
                    null
                }
            }

        // Find tracks from database whose download state isn't the same as in download manager
        val mismatchedDownloadStates = tracksInStore.mapNotNull { track ->
            tracksFromDownloadManager.firstOrNull { it.id == track.toContentKey() }?.let { Pair(track, it) }
        }.mapNotNull { (track, exoDownloadWrapper) ->
            if (exoDownloadWrapper.downloadState == DownloadState.FAILED) return@mapNotNull null
            // FAILED pairs are left out because tracksToRemove deletes those tracks. A store track
            // that is INCOMPLETE while its download reports COMPLETED is copied with COMPLETED,
            // and store tracks with no matching download were already dropped by the first
            // mapNotNull.
            if (exoDownloadWrapper.downloadState != track.downloadState) {
                track.copy(downloadState = exoDownloadWrapper.downloadState)
            } else {
                null
            }
        }

        // Find tracks from download manager that are not tracked in the database. Be sure to exclude
        // downloads that are still being removed or are in a failed state
        val tracksToProcess = tracksFromDownloadManager.filterNot { exoDownloadWrapper ->
            exoDownloadWrapper.downloadState in listOf(DownloadState.FAILED, DownloadState.REMOVING)
        }.filterNot { exoDownloadWrapper ->
            tracksInStore.any { it.toContentKey() == exoDownloadWrapper.id }
        }.mapNotNull { exoDownloadWrapper ->
            downloadableTrackByteArrayAdapter.parse(byteArray = exoDownloadWrapper.download.request.data)
                ?.let { track ->
                    OfflineTrackEntity(
                        trackInfo = track,
                        contentId = exoDownloadWrapper.id.contentId,
                        downloadState = exoDownloadWrapper.downloadState
                    )
                }
        }

        // Find tracks from database whose download is missing or has failed
        val tracksToRemove = tracksInStore.filter { track ->
            val download = tracksFromDownloadManager.firstOrNull { track.toContentKey() == it.id }
            // A track whose download is REMOVING is kept by this filter, because its download
            // still exists and has not failed.
            download == null || download.downloadState == DownloadState.FAILED
        }
        // Find tracks that are currently in a failed download state
        val failedDownloads = tracksFromDownloadManager.filter { it.downloadState == DownloadState.FAILED }
        // Inside this method, failedDownloads is the local list of FAILED index entries, not the
        // event flow property.
        logger.info(buildString {
            append("syncDatabase:\n")
            append("  - ${mismatchedDownloadStates.size.quantify("track", "tracks")} with mismatched states\n")
            append("  - ${tracksToProcess.size.quantify("track", "tracks")} not yet tracked in our db\n")
            append("  - ${tracksToRemove.size.quantify("track", "tracks")} missing corresponding download or failed\n")
            append("  - ${failedDownloads.size.quantify("failed download", "failed downloads")} to remove")
        })

        // Update database and remove tracks that aren't present in the download manager
        contentStore.replaceEntries(
            update = mismatchedDownloadStates,
            add = tracksToProcess,
            delete = tracksToRemove.map(OfflineTrackEntity::toContentKey)
        )

        // Lastly, remove all downloaded tracks that are in a failed state
        failedDownloads.forEach { download ->
            downloadCleanerHelper.downloadManager.removeDownload(download.id.downloadId)
        }
    }
}
