package account

import billing.PremiumPass
import kotlinx.coroutines.flow.Flow

/**
 * The member's premium pass as the premium banners see it: the source hands in the pass flow
 * (null while the member has none).
 */
class PremiumPassManager(val premiumPassFlow: Flow<PremiumPass?>)
