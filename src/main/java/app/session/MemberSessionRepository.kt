package app.session

import api.ApiService
import app.account.MemberSessionRemoteSource
import app.auth.RegistrationFailure
import app.auth.RegistrationResult
import app.auth.RegistrationSuccess
import app.auth.SessionRefreshFailure
import app.auth.SessionRefreshResult
import app.auth.SessionRefreshSuccess
import app.billing.PremiumPass
import app.login.SignInFailure
import app.login.SignInResult
import app.login.SignInSuccess
import app.member.ComponentConfig
import app.member.Member
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberSession
import app.member.ThirdPartyAuthFailure
import app.member.ThirdPartyAuthResult
import app.member.ThirdPartyAuthSuccess
import app.resolve.Failure
import app.resolve.Success
import app.user.ExpiredContext
import app.user.RegisteredContext
import app.user.UserContextManager
import auth.Authenticated
import com.obrezo.domain.member.ThirdPartyAuthIntention
import member.SocialIdentityLinked

/**
 * Opens member sessions at the service (password, registration, third-party link) and keeps the
 * current one: its member goes into the session store and the user context (registered, or guest
 * for an unregistered member; no premium pass).
 */
class MemberSessionRepository(
    private val api: ApiService,
    private val remoteSource: MemberSessionRemoteSource,
    private val sessionManager: ComponentConfig,
    private val userContextManager: UserContextManager,
) {
    /** The current session; null until a sign-in. */
    var session: MemberSession? = null
        private set

    suspend fun signIn(email: String, password: String): SignInResult =
        when (val state = remoteSource.mapToState(remoteSource.login(email, password), false)) {
            is Authenticated -> SignInSuccess(open(state.session))
            else -> SignInFailure(state)
        }

    suspend fun register(email: String, password: String): RegistrationResult =
        when (val created = api.registerMember(email, password, password, "mobile")) {
            is Failure -> RegistrationFailure(created.throwable, null)
            is Success -> when (val signIn = signIn(email, password)) {
                is SignInSuccess -> RegistrationSuccess(signIn.memberId)
                else -> RegistrationFailure(null, signIn)
            }
        }

    suspend fun authenticateThirdParty(
        accessToken: String,
        expiresIn: String,
        state: String,
        providerId: String,
        redirectUri: String,
        intention: ThirdPartyAuthIntention,
    ): ThirdPartyAuthResult =
        when (val linked = remoteSource.linkSocialIdentity(providerId, accessToken, null, state, expiresIn, false)) {
            is SocialIdentityLinked -> ThirdPartyAuthSuccess(open(linked.session))
            else -> ThirdPartyAuthFailure(linked)
        }

    suspend fun refreshSession(): SessionRefreshResult {
        val key = session?.key ?: return SessionRefreshFailure(IllegalStateException("No member session to refresh"))
        return when (val current = api.getMemberSession(key)) {
            is Success -> SessionRefreshSuccess(open(MemberSession.from(current.value, false)))
            is Failure -> SessionRefreshFailure(current.throwable)
        }
    }

    /** Makes [opened] the current session and its member the user context's; returns the member id. */
    suspend fun open(opened: MemberSession): Long {
        session = opened
        val member = opened.member
        val memberId = MemberId(member.id.toString())
        sessionManager.store.setMember(Member(member.email ?: opened.key, memberId))
        val account = MemberAccount(member.email ?: opened.key, memberId)
        userContextManager.emitUserContext(
            if (member.unregistered) ExpiredContext(account, PremiumPass()) else RegisteredContext(account, PremiumPass())
        )
        return member.id
    }
}
