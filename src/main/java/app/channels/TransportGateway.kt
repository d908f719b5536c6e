package app.channels

import app.channel.state.ImageSourceOwner
import playback.PlaybackManager
import playback.TransportController

class TransportGateway(val transportController: TransportController) {

    suspend fun resolveTransport(content: ImageSourceOwner?): Any? {

        // Throws ClassCastException unless the controller is a PlaybackManager.
        return (transportController as PlaybackManager).startPlayback(content)

    }
}
