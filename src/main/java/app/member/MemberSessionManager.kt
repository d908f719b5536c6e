/*
 * Wraps the session repository's sign-in, registration, third-party authentication and refresh
 * calls. Each success result carries a member id, and the call suspends until the user context
 * reports that same member, so code resuming after a success reads the new member from the
 * context. Failed results return at once without waiting, and every result is passed back
 * unchanged.
 */
package app.member

import app.auth.RegistrationResult
import app.auth.RegistrationSuccess
import app.auth.SessionRefreshResult
import app.auth.SessionRefreshSuccess
import app.login.SignInResult
import app.login.SignInSuccess
import app.session.MemberSessionRepository
import app.user.UserContextManager
import app.util.member
import com.obrezo.domain.member.ThirdPartyAuthIntention

class MemberSessionManager(
    private val memberSessionRepository: MemberSessionRepository,
    private val userContextManager: UserContextManager,
) {
    suspend fun signIn(
        email: String,
        password: String,
    ): SignInResult {
        val result = memberSessionRepository.signIn(email, password)
        // Wait until the user context reflects the new session
        if (result is SignInSuccess) userContextManager.waitForUserContextMatching { context -> context.member()?.id == result.memberId }
        return result
    }

    suspend fun register(
        email: String,
        password: String,
    ): RegistrationResult {
        val result = memberSessionRepository.register(email, password)
        // Same wait as signIn, matched on the id of the newly registered member.
        if (result is RegistrationSuccess) userContextManager.waitForUserContextMatching { context -> context.member()?.id == result.memberId }
        return result
    }

    suspend fun authenticateThirdParty(
        accessToken: String,
        expiresIn: String,
        state: String,
        providerId: String,
        redirectUri: String,
        intention: ThirdPartyAuthIntention,
    ): ThirdPartyAuthResult {
        // Arguments pass through unchanged in the same order; only the result's type decides
        // whether to wait.
        val result = memberSessionRepository.authenticateThirdParty(
            accessToken,
            expiresIn,
            state,
            providerId,
            redirectUri,
            intention,
        )
        if (result is ThirdPartyAuthSuccess) userContextManager.waitForUserContextMatching { context -> context.member()?.id == result.memberId }
        return result
    }

    suspend fun refreshSession(): SessionRefreshResult {
        val result = memberSessionRepository.refreshSession()
        // A refresh also waits, so it completes only once the context shows the refreshed member.
        if (result is SessionRefreshSuccess) userContextManager.waitForUserContextMatching { context -> context.member()?.id == result.memberId }
        return result
    }
}
