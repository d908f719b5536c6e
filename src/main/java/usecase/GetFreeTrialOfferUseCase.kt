package usecase

import app.billing.ProductRepository
import app.subscription.SubscriptionRepository
import trial.TrialEligibility

/** The free trial on offer to the member: the products on offer and the member's subscription offer. */
class GetFreeTrialOfferUseCase(
    val trialEligibility: TrialEligibility,
    val productsRepository: ProductRepository,
    val subscriptionRepository: SubscriptionRepository,
)
