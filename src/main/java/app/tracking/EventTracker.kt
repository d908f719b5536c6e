package app.tracking

import app.navhost.NavigationRef

object EventTracker {
    /** Leaves the registration flow for the event's destination. */
    @JvmStatic
    fun track(navController: NavigationRef, event: RegistrationEvent) {
        navController.navigate(event.destinationId)
    }
}
