package app.content3

/**
 * An icon a content cell shows beside its title.
 */
enum class StateIcon {
    FOLLOWED,
    OFFLINE_ENABLED
}
