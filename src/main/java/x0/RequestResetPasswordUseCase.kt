package x0

import analytics.EventLogger
import app.account.PasswordResetRepository

/** Requests the password reset email and records each accepted request. */
class RequestResetPasswordUseCase(
    private val repository: PasswordResetRepository,
    private val eventLogger: EventLogger,
) {
    suspend fun requestReset(email: String): Boolean {
        val sent = repository.sendResetPassword(email)
        if (sent) {
            eventLogger.logEvent("Reset_Password_Requested", null)
        }
        return sent
    }
}
