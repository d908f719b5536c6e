package playbackactions

/**
 * The playback actions of a channels page (the graph's playback repository and its audio focus
 * controller). The channels navigator builds it while it is attached; nothing of the built
 * channels view model runs through it.
 */
class PlaybackActionsUseCase(val playbackRepository: Any, val playbackSettings: Any)
