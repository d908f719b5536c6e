package app.player

import app.mediasession.MediaNotificationBuilder
import app.mediasession.NotificationController
import com.obrezo.app.TrackPlayerService
import jy.g0_2
import oy.m_2
import playback.PlaybackManager
import app.player.session.ReleaseUtils

internal class ServiceShutdownCoroutine(
    private val service: TrackPlayerService,
    private val mode: Int,
) {
    suspend fun run() {
        // Mode 0 stops the service. Any other mode also stops playback and releases the player.
        when (mode) {
            0 -> {
                service.log.debug("Stopping service.")
                // tearDown runs first in both modes.
                service.tearDown()
                // Mode 0 resets the media session, then cancels all notifications.
                g0_2.z(m_2.a) {
                    ResetMediaSessionCoroutine(service, 0).run()
                }
                ((service.mediaSessionDelegate.notificationManager as NotificationController).builder
                    as MediaNotificationBuilder)
                    .notificationManager.cancelAll()
            }

            else -> {
                TrackPlayerService.notificationUpdateDebounceTime
                service.tearDown()
                // Cleanup performed when the app exits.
                val playbackManager = service.exitAppCleanupUseCase.playbackManager as PlaybackManager
                // Playback is stopped before the player and its handle are released.
                playbackManager.stop()
                playbackManager.player.release()
                ReleaseUtils.release(playbackManager.handle)
                TrackPlayerService.notificationUpdateDebounceTime
                // The media session is reset only after playback resources are released.
                g0_2.z(m_2.a) {
                    ResetMediaSessionCoroutine(service, 0).run()
                }
            }
        }
    }
}
