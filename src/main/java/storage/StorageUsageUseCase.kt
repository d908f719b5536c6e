/*
 * Adds up the bytes that every indexed download has fetched so far, then pairs that total with the
 * data partition's free and total bytes, all on the IO dispatcher.
 */
package storage

import android.os.Environment
import android.os.StatFs
import androidx.media3.exoplayer.offline.DownloadManager
import app.playback2.ConfigRepositoryImpl
import kg.StorageUsageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the offline downloads take up on the device, beside its free and total space. */
class StorageUsageUseCase(
    val downloadManager: DownloadManager,
    val repository: ConfigRepositoryImpl,
) {
    suspend operator fun invoke(): StorageUsageInfo = withContext(Dispatchers.IO) {
        var offlineBytes = 0L
        // use closes the cursor even if a read throws, and downloads that are only partly fetched
        // count with what they already hold.
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) offlineBytes += cursor.download.bytesDownloaded
        }
        val stat = StatFs(Environment.getDataDirectory().path)
        StorageUsageInfo(offlineBytes, stat.availableBytes, stat.totalBytes)
    }
}
