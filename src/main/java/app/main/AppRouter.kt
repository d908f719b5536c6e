package app.main

/** Leaves the current flow for the app's main areas. */
interface AppRouter {
    fun navigateToChannelsRoot()
    fun navigateToLoggedInArea()
}
