/*
 * A destination state that redirects to the given ModeMappings target.
 */
package app.navigation

data class Redirect(val target: ModeMappings) : DestinationState
