package app.player4

/**
 * The offline sync screen's toggle of offline listening for a content item, over the offline
 * content manager that its screen starts pending downloads on when it closes. R8 gave its class the
 * TaskHolder name.
 */
class ToggleContentForOfflineListeningUseCase(val offlineContentManager: Any)
