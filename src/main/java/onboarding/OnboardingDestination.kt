package onboarding

import com.obrezo.jr.R

/** The sign-in screens that the settings screen opens, each with its destination. */
enum class OnboardingDestination(val destinationId: Int) {
    ToOptionalPostponedRegistration(R.id.postponedRegistrationFragment),
    ToOnboardingLogin(R.id.loginFragment),
}
