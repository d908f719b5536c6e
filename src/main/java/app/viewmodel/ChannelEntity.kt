package app.viewmodel

/**
 * Navigation to the offline-mode content screen, shared by the screens that offer it.
 */
interface ChannelEntity {
    fun navigateToOfflineMode()
}
