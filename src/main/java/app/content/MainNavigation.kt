/*
 * Carries a navigation destination as a ListenDescribable event.
 */
package app.content

data class MainNavigation(val destination: NavDestination) : ListenDescribable
