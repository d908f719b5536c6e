package app.common2

import analytics.EventLogger
import app.auth.RegistrationResult
import app.member.MemberSessionManager

/**
 * Creates a member with an email and a password and signs them in; returns once the user context
 * holds the new member (or at once when the service refused).
 */
class SignUpWithEmailUseCase(
    private val sessions: MemberSessionManager,
    val eventLogger: EventLogger,
) {
    suspend fun signUp(email: String, password: String): RegistrationResult = sessions.register(email, password)
}
