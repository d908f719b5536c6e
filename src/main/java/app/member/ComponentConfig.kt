package app.member

import app.billing.PassState
import app.billing.PremiumPass
import app.coroutines.AppFlagsRepository
import app.session.MemberSessionRepository
import app.user.ExpiredContext
import app.user.RegisteredContext
import app.user.UserContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The member session manager: the signed-in member ([store]) and the user context of each session
 * that [repository] opens (registered, or guest for an unregistered member), with the pass state that
 * the user context builder found for the member (none on opening: a plain [PremiumPass]).
 */
class ComponentConfig(
    val repository: MemberSessionRepository,
    val appFlagsRepository: AppFlagsRepository,
    val scope: CoroutineScope,
) {
    val store: MemberStore get() = repository.store

    val userContexts: Flow<UserContext> = repository.sessions.filterNotNull()
        .onEach { updateAccountAssociation(!it.member.unregistered) }
        .map { contextOf(it) }

    /** Whether the current member has a registered account; null before the first session. */
    var wasRegistered: Boolean? = null

    /**
     * A move into a registered account marks this install as once associated with one, so the tour
     * offers to log in instead of signing a new member up; the mark is never cleared.
     */
    suspend fun updateAccountAssociation(isRegistered: Boolean) {
        if (isRegistered && wasRegistered != true) {
            appFlagsRepository.preferences.setBoolean("wasPreviouslyAssociatedWithRegisteredAccount", true)
        }
        wasRegistered = isRegistered
    }

    fun contextOf(opened: MemberSession, consent: PassState = PremiumPass()): UserContext {
        val member = opened.member
        val account = MemberAccount(member.email ?: opened.key, MemberId(member.id.toString()))
        return if (member.unregistered) ExpiredContext(account, consent) else RegisteredContext(account, consent)
    }
}
