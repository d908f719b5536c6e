package app.toolbar.provider

/**
 * A screen view model's auth gate, under the name the view models give it.
 */
typealias OnToolbarUpdate = app.auth.AuthActionResolver
