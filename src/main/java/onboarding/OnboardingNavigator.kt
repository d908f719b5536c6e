package onboarding

import app.navhost.NavigationRef

/** Opens a sign-in screen from the screen that [navController] shows. */
object OnboardingNavigator {
    fun navigate(navController: NavigationRef, destination: OnboardingDestination) {
        navController.navigate(destination.destinationId)
    }
}
