package app.billing

import app.membership.MemberSubscriptionRepository
import duration.FixedDurationProvider
import kotlinx.coroutines.CoroutineScope
import premium.PremiumServiceKeyProvider
import time.TimeManager

/** The member's subscription status as the graph builds it: subscriptions, service keys and clock, kept for [durationProvider]'s span. */
class SubscriptionStatusManager(
    val memberSubscriptionRepository: MemberSubscriptionRepository,
    val premiumServiceKeyProvider: PremiumServiceKeyProvider,
    val timeManager: TimeManager,
    val durationProvider: FixedDurationProvider,
    val coroutineScope: CoroutineScope
)
