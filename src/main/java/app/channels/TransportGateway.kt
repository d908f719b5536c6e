package app.channels

import app.channel.state.ImageSourceOwner
import playback.PlaybackManager
import playback.TransportController

class TransportGateway(val transportController: TransportController) {

    suspend fun resolveTransport(content: ImageSourceOwner?): Any? {

        // Throws ClassCastException unless the controller is a PlaybackManager.
        return (transportController as PlaybackManager).startPlayback(content)

    }

    /** Stops playback, as the media session's stop and pause do; the player has no fade of its own. */
    fun stopWithFadeOut() = (transportController as PlaybackManager).stopPlayback()
}
