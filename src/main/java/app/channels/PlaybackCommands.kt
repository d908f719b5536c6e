package app.channels

import playback.PlaybackEvent

/** The playback manager's commands, as the graph hands them out (AppComponent.playbackCommands()); nothing reads them yet. */
class PlaybackCommands(val playbackManager: PlaybackEvent)
