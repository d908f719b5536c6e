package app.search3

/**
 * Loaded search results; inProgress is set while more pages can be loaded.
 */
data class UiModeError(val results: List<Any?>, val inProgress: Boolean, val isTv: Boolean)
