package app.offline

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import app.downloads.DownloadFailedEvent
import com.obrezo.app.offlineListening.content.OfflineContentDownloadService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineDownloadListenerTest {

    /** The service hands its manager's failures to the graph's downloader by raw id, even one that does not parse. */
    @Test
    fun failedDownloadIsPublishedByItsRawId() = runBlocking {
        val service = Robolectric.buildService(OfflineContentDownloadService::class.java).create().get()
        val failure = async(start = CoroutineStart.UNDISPATCHED) { service.downloadListener.failedDownloads.first() }
        val request = DownloadRequest.Builder("not-a-key", Uri.parse("https://tracks.example/1")).build()
        val download = Download(request, Download.STATE_FAILED, 0, 0, C.LENGTH_UNSET.toLong(), 0, Download.FAILURE_REASON_UNKNOWN)

        service.offlineDownloadListener.onDownloadChanged(service.exoPlayerDownloadManager, download, null)

        assertEquals(DownloadFailedEvent("not-a-key"), withTimeout(60_000) { failure.await() })
    }

    /** Started in the foreground, as the downloader starts it while the app is in the background, the service shows its notification. */
    @Test
    fun serviceStartedInTheForegroundShowsItsDownloadNotification() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app, OfflineContentDownloadService::class.java.name)
            .setAction("androidx.media3.exoplayer.downloadService.action.INIT").putExtra("foreground", true)
        val controller = Robolectric.buildService(OfflineContentDownloadService::class.java, intent).create().startCommand(0, 1)

        val notification = shadowOf(controller.get()).lastForegroundNotification
        // (destroyed, the service leaves the download manager to the next service)
        controller.destroy()
        assertEquals("Offline content", notification?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        // (a foreground notification needs a channel that exists)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification!!.channelId))
    }
}
