package app.episodes

import app.channels.CacheAvailabilityChecker
import playback.PlaybackManager

/** Tells which show episode plays: the player's state and the content it holds. */
class GetCurrentlyPlayingEpisodeUseCase(val player: PlaybackManager, val contentSource: CacheAvailabilityChecker)
