package app.resolve

/**
 * The kind of a mobile notification sent by the server.
 */
enum class MobileNotificationType {
    FORCED_UPDATE,
    ANNOUNCEMENT,
}
