package app.main

import analytics.CrashlyticsLogger
import kotlinx.coroutines.CoroutineDispatcher

/** The playback info with the loggers and the main dispatcher, as the main view model keeps them. */
class PlaybackSession(
    val playbackInfo: Any?,
    val crashAnalytics: CrashlyticsLogger,
    val dispatchers: Any?,
    val mainDispatcher: CoroutineDispatcher,
)
