package app.member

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

/**
 * The member session manager: the signed-in member ([store]) and the user context of each session
 * that [repository] opens (registered, or guest for an unregistered member; no premium pass).
 */
class ComponentConfig(
    val repository: MemberSessionRepository,
    val appFlagsRepository: AppFlagsRepository,
    val scope: CoroutineScope,
) {
    val store: MemberStore get() = repository.store

    val userContexts: Flow<UserContext> = repository.sessions.filterNotNull().map { contextOf(it) }

    fun contextOf(opened: MemberSession): UserContext {
        val member = opened.member
        val account = MemberAccount(member.email ?: opened.key, MemberId(member.id.toString()))
        return if (member.unregistered) ExpiredContext(account, PremiumPass()) else RegisteredContext(account, PremiumPass())
    }
}
