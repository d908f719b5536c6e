package account

import kotlinx.coroutines.flow.Flow

/**
 * The member's pass state as the premium banners see it: the source hands in the flow of the
 * member's user context, which holds the pass (null until the first user context is known).
 */
class PremiumPassManager(val premiumPassFlow: Flow<Any?>)
