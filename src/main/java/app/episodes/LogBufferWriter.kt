package app.episodes

/**
 * The show details screen's one-shot errors, as RadioShowDetailsViewModel's errorState sends them
 * (the R8 name of the screen's error type).
 */
enum class LogBufferWriter {
    UNABLE_TO_LOAD_SHOW,
    SHOW_NOT_FOUND,
    UNABLE_TO_LOAD_EPISODE,
    EPISODE_NOT_FOUND,
}
