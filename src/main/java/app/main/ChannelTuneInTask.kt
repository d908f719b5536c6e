package app.main

import app.channels.TransportGateway
import playback.TransportController
import kotlinx.coroutines.CoroutineScope

/**
 * The main view model's channel tune-in that a deep link's play path requests (the waiting
 * SuspendCaseLambda bag's kind 23): the stored channel of that key starts playing; a key that
 * names no stored channel tunes in to nothing.
 */
class ChannelTuneInTask(
    private val viewModel: MainViewModel,
    private val channelKey: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channel = viewModel.channelsUseCase.repository.getChannelByKey(channelKey)
        if (channel == null) {
            viewModel.logger.info("Tune-in: no channel $channelKey")
            return
        }
        TransportGateway(viewModel.playbackManager as TransportController).resolveTransport(channel)
    }
}
