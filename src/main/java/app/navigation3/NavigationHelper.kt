package app.navigation3

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navhost.NavigationRef

interface NavigationHelper {

    val destinationId: Int

    /**
     * Each helper here does nothing unless this navigator's screen is current, so a call from a
     * screen no longer shown is ignored.
     */
    fun NavigationRef.navigateUpIfCurrent() {
        if (isCurrentDestination) {
            navigateUp()
        }
    }

    /** Goes back from this navigator's screen while it is shown. */
    fun navigateBack(navController: NavigationRef) {
        navController.navigateUpIfCurrent()
    }

    fun NavigationRef.navigateToDestination(destinationId: Int, args: Bundle?) {
        if (isCurrentDestination) {
            navigate(destinationId, args, null)
        }
    }

    /** Takes [destinationId] with [args] on [navController] while this navigator's screen is shown. */
    fun navigate(navController: NavigationRef, destinationId: Int, args: Bundle?) {
        navController.navigateToDestination(destinationId, args)
    }

    fun NavigationRef.navigateWithDirections(directions: NavDirections) {
        if (isCurrentDestination) {
            navigate(directions.actionId, directions.arguments, null)
        }
    }

    /**
     * True only when a destination is shown and its id equals destinationId; a null destination
     * gives false.
     */
    val NavigationRef.isCurrentDestination: Boolean
        get() {
            val currentDestination = this.currentDestination

            return currentDestination != null && currentDestination.id == destinationId
        }

    companion object {
        /** The nav controller of the nav host that shows [fragment]. */
        fun navController(fragment: androidx.fragment.app.Fragment): NavigationRef =
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
    }
}
