package ui.navigation

/**
 * A screen that can be opened by its key, for example from the developer destination field.
 */
enum class Screen(val key: String) {
    DEBUG_LOG("debug_log"),
    DOWNLOADS("downloads")
}
