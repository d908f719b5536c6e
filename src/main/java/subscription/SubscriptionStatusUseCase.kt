package subscription

import app.user.UserContextManager

/** The member's user context (its pass state), as the offline settings screen's fragment hands it on. */
class SubscriptionStatusUseCase(val userContextManager: UserContextManager)
