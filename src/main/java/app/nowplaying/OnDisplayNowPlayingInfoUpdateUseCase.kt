package app.nowplaying

import app.network.quality.DisplayNowPlayingInfoNotifier

/** Where screens register for changes of the "display now-playing info" setting. */
class OnDisplayNowPlayingInfoUpdateUseCase(val repository: DisplayNowPlayingInfoNotifier)
