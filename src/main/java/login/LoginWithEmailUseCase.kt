package login

import analytics.EventLogger
import app.login.SignInResult
import app.member.MemberSessionManager

/**
 * Logs a member in with their email and password; returns once the user context holds that member
 * (or at once when the service refused).
 */
class LoginWithEmailUseCase(
    private val sessions: MemberSessionManager,
    val eventLogger: EventLogger,
) {
    suspend fun login(email: String, password: String): SignInResult = sessions.signIn(email, password)
}
