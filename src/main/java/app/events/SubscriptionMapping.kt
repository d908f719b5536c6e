package app.events

import app.member.Member
import app.resolve.Failure
import app.user.RegisteredContext
import app.user.UserContext
import app.user.UserContextBase
import app.user.extensions.activeOrLegacyPremiumAccess

/**
 * Reads of a user context: the member it carries, and the context when a member is logged in;
 * and a failed result for an exception.
 */
object SubscriptionMapping {
    /** The member of a guest or registered context; each carries an account. */
    @JvmStatic
    fun requireMember(userContext: UserContextBase): Member =
        userContext.getAccount().let { Member(it.identifier, it.memberId) }

    /** The context of a registered (logged in) member; null for guests and signed-out users. */
    @JvmStatic
    fun loggedInContext(userContext: UserContext): RegisteredContext? = userContext as? RegisteredContext

    /** True when the context's pass grants premium access (an active or legacy pass). */
    @JvmStatic
    fun isPremium(userContext: UserContext): Boolean = userContext.activeOrLegacyPremiumAccess() != null

    /** A failed result carrying [throwable]. */
    @JvmStatic
    fun toFailure(throwable: Throwable): Failure = Failure(throwable)
}
