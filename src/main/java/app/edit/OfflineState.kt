package app.edit

/**
 * Offline editing of the followed channels: switched on, switched off, or not possible.
 */
enum class OfflineState {
    ON,
    OFF,
    UNAVAILABLE
}
