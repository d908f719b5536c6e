package app.search3

/**
 * The search screen's states that carry no results.
 */
enum class UiModeConstants { Idle, Empty, Loading }
