package app.offline3

/** The offline mode screen's state with no channel or playlist kept offline, and whether the app is in offline mode. */
data class ModeMappings(val offlineMode: Boolean) : ModeContinuation
