package app.tracking

import androidx.navigation.NavOptions
import app.navhost.NavigationRef

object EventTracker {
    /**
     * Leaves the registration flow for the event's destination, which starts a new back stack: the
     * screens left behind (a gated screen, the sign-in steps) are not returned to.
     */
    @JvmStatic
    fun track(navController: NavigationRef, event: RegistrationEvent) {
        navController.navigate(event.destinationId, null, NavOptions.Builder().setPopUpTo(navController.graph.id, true).build())
    }
}
