/*
 * Foreground download service for offline content, backed by the Media3 DownloadManager. onCreate
 * takes the manager, repository, listener and a progress helper from the app component, sets
 * storage and unmetered-network requirements and a retry count, and registers a listener before
 * the base service starts; onDestroy removes that listener. On each notification update it
 * combines the helper's completed and total sizes with the partial size of ongoing downloads into
 * one overall percentage, caches it in the helper's progress state, and picks a message that
 * reflects which requirements are unmet.
 */
package com.obrezo.app.offlineListening.content

import android.app.Notification
import android.os.Build
import androidx.media3.exoplayer.scheduler.Requirements
import com.obrezo.jr.R
import app.offline.content.ContentKey
import app.common2.MapConverter
import app.offline.OfflineDownloadListener
import app.offline2.OfflineContentRepository
import app.offline4.OfflineContentDownloaderImpl
import app.playback2.ConfigRepositoryImpl
import app.resolve.EmptyContextProvider
import injection.findAppComponent
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import androidx.media3.exoplayer.offline.Download as DownloadEntry
import androidx.media3.exoplayer.offline.DownloadService as ForegroundDownloadService
import androidx.media3.exoplayer.offline.DownloadManager as MediaDownloadManager
import androidx.media3.exoplayer.scheduler.Scheduler
import app.offline.content.ContentRepository
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The channel id given here is the one notificationBuilder uses on Android O and later, so
 * notifications go to the channel the base service creates; 0 means no channel description
 * resource.
 */
class OfflineContentDownloadService : ForegroundDownloadService(
    downloadNotificationId, ForegroundDownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    "offline_content", R.string.offline_download_notification_title, 0
) {

    val logger = TaggedLogger("OfflineContentDownloadService")
    /**
     * These are assigned in onCreate before super.onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exoPlayerDownloadManager: MediaDownloadManager
    lateinit var contentRepository: ContentRepository
    lateinit var progressHelper: DownloadProgressHelper
    lateinit var downloadListener: OfflineContentDownloaderImpl

    companion object {
        /**
         * Exposed as a static field so the constant notification id is readable from Java as well
         * as from the constructor call.
         */
        @JvmField
        val downloadNotificationId = 2
    }

    /**
     * Created together with the service, added to the manager in onCreate and removed in
     * onDestroy.
     */
    val offlineDownloadListener = OfflineDownloadListener(this)

    override fun getDownloadManager() = exoPlayerDownloadManager

    /**
     * With no scheduler, the base service does not use a system job scheduler to restart itself
     * when requirements become met.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Called by the base service on each update; notMetRequirements is the bitmask of Requirements
     * flags that are currently not satisfied.
     */
    override fun getForegroundNotification(downloads: MutableList<DownloadEntry>, notMetRequirements: Int): Notification {
        notificationBuilder.apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(getString(R.string.offline_download_notification_title))
            setContentIntent(null)
            setOngoing(true)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }

            val helper = progressHelper

            // Percent downloaded of each ongoing download, keyed by the content key in its id
            val ongoingDownloads = downloads
                .filter { it.state == 2 }
                .mapNotNull { download ->
                    val parts = download.request.id.split(":")
                    // Ids must split into exactly two parts on ':'; something like "a:b:1" or a
                    // non-numeric second part such as "t:12x" is dropped, as is a type that
                    // contentIdFromString maps to null.
                    val contentKey = if (parts.size == 2) {
                        MapConverter.contentIdFromString(parts[0])?.let { type ->
                            parts[1].toLongOrNull()?.let { id -> ContentKey(type, id) }
                        }
                    } else {
                        null
                    }
                    // If two downloads yield the same key, associate keeps the later pair.
                    contentKey?.let { it to download.percentDownloaded }
                }
                .associate { it }

            val progressState = helper.progressState
            // The refresh is launched without waiting, so this update reads stats and contentSizes
            // as they were before it completes.
            helper.coroutineScope.launch { helper.refreshContentSizes() }
            val stats = helper.stats.value
            // A null stats value or a total of zero gives null progress, which both avoids
            // dividing by zero and makes the bar indeterminate.
            val progressPercent: Float? = if (stats != null && stats.totalSize > 0L) {
                val currentDownloads = ongoingDownloads.keys
                // Downloads that left the ongoing set since earlier notifications
                val finishedDownloads = (progressState.completedDownloads - currentDownloads) +
                    (progressState.lastDownloads - currentDownloads)
                // Keys leave completedDownloads only by reappearing as ongoing; e.g. completed {}
                // and last {A,B} with current {B} gives {A}, and {A} stays while A is absent.
                progressState.completedDownloads = finishedDownloads
                progressState.lastDownloads = currentDownloads

                // The last computed value is reused for a few updates after downloads finish
                var cachedProgress = progressState.cachedProgress
                // The cache is reused only while a finished download exists; on the fifth counted
                // reuse the value is still returned here but all state is cleared, so the next
                // update recomputes.
                if (cachedProgress != null && finishedDownloads.isNotEmpty()) {
                    if (++progressState.reuseCount >= 5) {
                        progressState.cachedProgress = null
                        progressState.reuseCount = 0
                        progressState.lastDownloads = emptySet()
                        progressState.completedDownloads = emptySet()
                    }
                } else {
                    // Any earlier cached value is ignored, so a fresh percentage is computed
                    // below.
                    cachedProgress = null
                }

                if (cachedProgress != null) {
                    cachedProgress
                } else {
                    val ongoingSize = ongoingDownloads.mapNotNull { (key, percent) ->
                        if (percent >= 0f) {
                            // Partial bytes are percent/100 times the known size, e.g. 40% of 500
                            // gives 200; keys with no known size or a negative percent add
                            // nothing.
                            helper.contentSizes.value[key]?.let { size -> percent / 100.0 * size.toFloat() }
                        } else {
                            null
                        }
                    }.sum().roundToLong()
                    // E.g. completed 300 plus ongoing 200 over total 1000 gives 50%; the clamp
                    // keeps the result within 0 to 100 when the sizes disagree.
                    val percent = ((stats.completedSize + ongoingSize).toFloat() / stats.totalSize * 100f)
                        .coerceIn(0f, 100f)
                    progressState.cachedProgress = percent
                    percent
                }
            } else {
                null
            }

            val progress = progressPercent?.roundToInt()

            // Null progress shows an indeterminate bar; otherwise the bar runs to 100 with the
            // rounded percent.
            setProgress(100, progress ?: 0, progress == null)

            // Branch order matters: a missing unmetered network is reported first, then any
            // network, then any other unmet requirement, each with the percent.
            val contentText = when {
                progress == null -> getString(R.string.offline_download_notification_message)
                notMetRequirements and Requirements.NETWORK_UNMETERED != 0 ->
                    getString(R.string.offline_sync_percent_waiting_for_wi_fi, progress)

                notMetRequirements and Requirements.NETWORK != 0 ->
                    getString(R.string.offline_sync_percent_waiting, progress)

                notMetRequirements != 0 ->
                    getString(R.string.offline_sync_percent_waiting, progress)

                else -> getString(R.string.offline_sync_active_syncing_percent, progress)
            }

            // Big text style lets the whole message show instead of a single truncated line.
            setStyle(Notification.BigTextStyle().bigText(contentText))
        }

        return notificationBuilder.build()
    }

    override fun onCreate() {
        applicationContext.findAppComponent().run {
            // Each provider result is cast to the concrete type this service needs; a different
            // type throws ClassCastException during onCreate.
            exoPlayerDownloadManager = offlineRepositoryProvider.get() as MediaDownloadManager
            contentRepository = offlineLibraryProvider.get() as ContentRepository
            downloadListener = offlineDownloadsProvider.get() as OfflineContentDownloaderImpl
            progressHelper = DownloadProgressHelper(
                contentStore = offlineStoreProvider.get() as OfflineContentRepository,
                configRepo = offlineSyncProvider.get() as ConfigRepositoryImpl,
                coroutineScope = defaultBindingProvider.get() as EmptyContextProvider
            )
        }
        // Downloads run only while device storage is not low and an unmetered network is
        // available; getForegroundNotification reports which one is missing.
        exoPlayerDownloadManager.setRequirements(
            Requirements(
                Requirements.DEVICE_STORAGE_NOT_LOW or
                    Requirements.NETWORK_UNMETERED
            )
        )
        // The listener is added before the base service's onCreate runs, so it is already attached
        // when the base service starts working with the manager.
        exoPlayerDownloadManager.addListener(offlineDownloadListener)
        exoPlayerDownloadManager.run {
            // Sets the retry count to 2; the manager hands the new value to its handler
            if (minRetryCount != 2) {
                minRetryCount = 2
            }
        }

        // This must come after the fields above are set, because the base onCreate calls
        // getDownloadManager.
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here pairs with the add in onCreate, so the manager stops calling
        // back into this service.
        exoPlayerDownloadManager.removeListener(offlineDownloadListener)
    }

    /**
     * Built once on first use and reused across updates, so settings applied in
     * getForegroundNotification carry over from one update to the next.
     */
    val notificationBuilder by lazy {
        // Before Android O the builder is created without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(this, "offline_content")
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
    }
}
