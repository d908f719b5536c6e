package downloads

import androidx.media3.exoplayer.offline.DownloadManager
import kotlinx.coroutines.delay

/** Removes every offline download and returns once the download manager has finished removing them. */
class ClearDownloadsUseCase(val downloadManager: DownloadManager) {
    suspend operator fun invoke() {
        downloadManager.removeAllDownloads()
        while (!downloadManager.isIdle) delay(100)
    }
}
