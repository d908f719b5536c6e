package app.settings

/** The external media control section is shown and its stored mode is still loading. */
object SavedStateStore : ModeState
