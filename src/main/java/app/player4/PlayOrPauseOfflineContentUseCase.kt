package app.player4

import playback.PlaybackManager

/**
 * The offline sync screen's play/pause use case over the playback manager. R8 gave its class the
 * TextLayout name, which stands for other classes elsewhere; its toggle, which PlaybackSyncAction
 * calls, waits with that file.
 */
class PlayOrPauseOfflineContentUseCase(val playbackManager: PlaybackManager)
