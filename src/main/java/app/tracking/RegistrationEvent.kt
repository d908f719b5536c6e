package app.tracking

import com.obrezo.jr.R

/** Where the registration flow or a screen's sign-in gate leaves to, with the destination it opens. */
enum class RegistrationEvent(val destinationId: Int) {
    ToChannelsRoot(R.id.home_graph),
    ToLoggedInArea(R.id.home_graph),
    ToTour(R.id.tourFragment),
    ToPremium(R.id.premiumFragment),
}
