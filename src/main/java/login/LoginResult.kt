package login

import app.member.MemberSession
import com.obrezo.framework.networking.errors.HttpResponseException

/** Outcome of a password log-in at the service. */
sealed class LoginResult

data class LoginSucceeded(val session: MemberSession) : LoginResult()

data class LoginInvalidCredentials(val email: String, val password: String) : LoginResult()

data class LoginFailed(val message: String?, val throwable: Throwable) : LoginResult()

data class LoginHttpError(val exception: HttpResponseException) : LoginResult()
