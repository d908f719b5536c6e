package app.episodes

import playback.PlaybackManager

/** Tells whether a show episode's track is the one playing, through the playback manager. */
class IsShowEpisodeTrackPlayingUseCase(val playbackManager: PlaybackManager)
