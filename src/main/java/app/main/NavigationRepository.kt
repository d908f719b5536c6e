package app.main

/**
 * Source of the navigation component that BaseViewModel creates lazily; nothing reads the
 * component yet, so it carries no state.
 */
class NavigationRepository {
    fun getComponent(): NavigationRepository = this
}
