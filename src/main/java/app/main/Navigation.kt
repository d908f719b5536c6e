package app.main

/**
 * The navigation a screen's view model drives. Every screen navigation (BaseNavigation) is a
 * Configurable, so the view models take that type under these names.
 */
typealias Navigation = Configurable

/** Navigation of a screen that needs a signed-in user. */
typealias AuthenticatedNavigation = Configurable
