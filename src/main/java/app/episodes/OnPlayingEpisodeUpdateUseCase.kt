package app.episodes

/** Keeps the listeners that follow which show episode plays; a cleared screen takes its own out. */
class OnPlayingEpisodeUpdateUseCase {
    val listeners = mutableSetOf<Function1<*, *>>()
}
