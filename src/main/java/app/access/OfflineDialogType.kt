package app.access

/** The offline dialog a detail screen asks for. */
enum class OfflineDialogType {
    /** Why the content cannot be played while offline. */
    WHY_NOT_PLAYABLE_IN_OFFLINE
}
