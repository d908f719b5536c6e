package app.eligibility

import app.user.UserContext
import app.user.extensions.activeOrLegacyPremiumAccess

/** Offline listening is a premium feature: true only for a context whose pass grants premium access. */
fun UserContext?.isOfflineEligible(): Boolean = this?.activeOrLegacyPremiumAccess() != null
