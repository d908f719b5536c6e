package refresh

/**
 * The refresh manager under the name the DI graph's factories cast to: the one built on the app
 * clock (timing.TimeTicker), which refreshes sources of any type.
 */
typealias RefreshManager = app.refresh.RefreshManager<Any?>
