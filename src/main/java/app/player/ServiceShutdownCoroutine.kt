/*
 * Shuts down the player service in one of two ways chosen by mode. Both ways call tearDown, then
 * run the mode-0 media session reset on the main dispatcher, which also stops the service. Mode 0
 * then cancels all notifications. Other modes stop playback before the reset.
 */
package app.player

import app.mediasession.MediaNotificationBuilder
import com.obrezo.app.TrackPlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playback.PlaybackManager

internal class ServiceShutdownCoroutine(
    private val service: TrackPlayerService,
    private val mode: Int,
) {
    suspend fun run() {
        when (mode) {
            0 -> {
                service.log.debug("Stopping service.")
                service.tearDown()
                // The reset runs on Dispatchers.Main, and run suspends until it finishes.
                withContext(Dispatchers.Main) {
                    ResetMediaSessionCoroutine(service, 0).run()
                }
                (service.mediaSessionDelegate.deps.mediaNotificationManager as MediaNotificationBuilder)
                    .notificationManager.cancelAll()
            }

            else -> {
                TrackPlayerService.notificationUpdateDebounceTime
                service.tearDown()
                // Cleanup performed when the app exits.
                val playbackManager = service.exitAppCleanupUseCase as PlaybackManager
                playbackManager.stopPlayback()
                TrackPlayerService.notificationUpdateDebounceTime
                withContext(Dispatchers.Main) {
                    ResetMediaSessionCoroutine(service, 0).run()
                }
            }
        }
    }
}
