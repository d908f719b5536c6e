/*
 * Drives the offline content downloader with real media3 and Room parts and reads the service
 * start requests it leaves in Robolectric. The downloader is built over an in-memory database, a
 * download manager whose executor drops its tasks and an image store without disk caches. Only the
 * foreground source and the request sender matter here. Two remove requests are made: one while
 * the process observer reports the app in the foreground and one while it does not. The two
 * started intents are then checked in the order they were sent.
 */
package app.offline4

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.room.Room
import app.artwork.PlaylistByIdContent
import app.cache.CacheBuilder
import app.cache.GlideFileFetcher
import app.data.sync.OfflineModeSettings
import app.offline.DownloadServiceRequestSender
import app.offline.OfflineTrackImageStoreImpl
import app.offline.content.ContentKey
import app.offline2.OfflineContentRepository
import app.player.ProcessLifecycleObserver
import app.scope.AppCoroutineScope
import app.storage.MemoryKeyValueStore
import com.bumptech.glide.load.engine.cache.DiskCache
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDtoJsonAdapter
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import com.squareup.moshi.Moshi
import java.nio.file.Files
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineContentDownloaderImplTest {

    /** Commands reach the offline download service, asked to run in the foreground only while the app is not. */
    @Test
    fun commandsReachTheDownloadServiceInTheForegroundOnlyWhileTheAppIsNot() {
        val context = RuntimeEnvironment.getApplication()
        val databaseProvider = StandaloneDatabaseProvider(context)
        // The cache lives in a fresh temporary folder, so each run starts with nothing cached, and
        // the evictor never removes entries.
        val cache = SimpleCache(Files.createTempDirectory("downloads").toFile(), NoOpCacheEvictor(), databaseProvider)
        // The factory returns no disk cache, so the image store's cache builder gets none for
        // either slot.
        val noDiskCache = DiskCache.Factory { null }
        val foregroundSource = ProcessLifecycleObserver()
        // The executor ignores every task handed to it, so the manager's background work does not
        // run during the test.
        val downloadManager = DownloadManager(context, databaseProvider, cache, DefaultHttpDataSource.Factory(), Executor {})
        val downloader = OfflineContentDownloaderImpl(
            DownloadableTrackByteArrayAdapter(DownloadableTrackDtoJsonAdapter(Moshi.Builder().build())),
            OfflineContentRepository(Room.inMemoryDatabaseBuilder(context, OfflineContentDatabase::class.java).build()),
            DownloadManagerHolder(downloadManager),
            OfflineModeSettings(MemoryKeyValueStore()),
            OfflineTrackImageStoreImpl(context, GlideFileFetcher(context), CacheBuilder(noDiskCache, noDiskCache)),
            DownloadServiceRequestSender(context),
            foregroundSource,
            AppCoroutineScope(),
            // Never runs a task, so the start-up sync stays out of this test.
            Executor {}.asCoroutineDispatcher(),
        )
        // The key becomes the content_id extra "playlist-7:42": the content's type and id, a
        // colon, then 42.
        val key = ContentKey(PlaylistByIdContent(7), 42)

        // The observer's foreground value is set by hand instead of through lifecycle callbacks.
        foregroundSource.foreground.value = true
        downloader.removeDownloads(listOf(key))
        foregroundSource.foreground.value = false
        downloader.removeDownloads(listOf(key))

        // Started intents are taken oldest first, so this is the request sent while foreground was
        // true.
        val whileVisible = shadowOf(context).nextStartedService
        assertEquals("com.obrezo.app.offlineListening.content.OfflineContentDownloadService", whileVisible.component!!.className)
        assertEquals("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD", whileVisible.action)
        assertEquals("playlist-7:42", whileVisible.getStringExtra("content_id"))
        // The default of true makes this check fail if the extra is missing. With the app visible,
        // the request asks for no foreground service.
        assertFalse(whileVisible.getBooleanExtra("foreground", true))
        // The second intent, sent with the app in the background, asks for a foreground service.
        // Its default of false guards against a missing extra the same way.
        assertTrue(shadowOf(context).nextStartedService.getBooleanExtra("foreground", false))
        // The manager and the cache are released after the checks, once nothing else uses them.
        downloadManager.release()
        cache.release()
    }
}
