package app.session

import api.ApiService
import app.account.MemberSessionLocalDataSource
import app.account.MemberSessionRemoteSource
import app.auth.RegistrationFailure
import app.auth.RegistrationResult
import app.auth.RegistrationSuccess
import app.auth.SessionRefreshFailure
import app.auth.SessionRefreshResult
import app.auth.SessionRefreshSuccess
import app.login.SignInFailure
import app.login.SignInResult
import app.login.SignInSuccess
import app.member.Member
import app.member.MemberId
import app.member.MemberSession
import app.member.MemberStore
import app.member.ThirdPartyAuthFailure
import app.member.ThirdPartyAuthResult
import app.member.ThirdPartyAuthSuccess
import app.resolve.Failure
import app.resolve.Success
import auth.Authenticated
import com.obrezo.domain.member.ThirdPartyAuthIntention
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import member.SocialIdentityLinked
import time.TimeManager

/**
 * Opens member sessions at the service (password, registration, third-party link) and keeps the
 * current one: its member goes into [store] and the session into [sessions], from which the member
 * session manager (ComponentConfig) makes the user context. Each opened session is saved in
 * [localSource], and the saved one opens again when the repository is built; a sign-out (the store
 * emptied) removes it. [timeManager] is the graph's; nothing here reads it yet.
 */
class MemberSessionRepository(
    val localSource: MemberSessionLocalDataSource,
    val remoteSource: MemberSessionRemoteSource,
    val timeManager: TimeManager,
) {
    private val api: ApiService get() = remoteSource.api

    /** The signed-in member. */
    val store = MemberStore()

    /** The current session; null until a sign-in. */
    val sessions = MutableStateFlow<MemberSession?>(null)
    val session: MemberSession? get() = sessions.value

    init {
        localSource.appCoroutineScope.launch {
            localSource.load()?.let { if (session == null) open(it) }
            store.member.drop(1).filter { it == null }.collect { localSource.clear() }
        }
    }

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

    /** Makes [opened] the current session and its member the signed-in one; returns the member id. */
    suspend fun open(opened: MemberSession): Long {
        val member = opened.member
        store.setMember(Member(member.email ?: opened.key, MemberId(member.id.toString())))
        sessions.value = opened
        localSource.save(opened)
        return member.id
    }
}
