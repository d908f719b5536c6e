package transport

import config.BuildType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import playback.TransportController

/** The playback transport: the transport controller, run on [mainDispatcher] within its own scope, for the build type. */
class PlaybackTransport(
    val mainDispatcher: CoroutineDispatcher,
    val coroutineScope: CoroutineScope,
    val transportController: TransportController,
    val buildType: BuildType
)
