package app.usecases

import app.subscription.SubscriptionRepository

/**
 * The source of the plans screen's offer countdown: the member's offer from [providerDispatcher].
 * The countdown only shows on screen; it unlocks nothing.
 */
class GetFakeOfferExpiryDateTimeUseCase(val providerDispatcher: SubscriptionRepository)
