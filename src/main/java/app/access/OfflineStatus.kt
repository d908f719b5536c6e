package app.access

/** The onboarding tooltip an offline access state shows. */
enum class OfflineStatus {
    INTRO,
    NOT_PLAYABLE_OFFLINE,
}
