/*
 * Four data classes make up every log-in outcome, so an exhaustive when on AuthState handles each
 * of them.
 */
package auth

import app.member.MemberSession
import com.obrezo.framework.networking.errors.HttpResponseException

/** The sign-in state a log-in result leads to. */
sealed class AuthState

data class Authenticated(val session: MemberSession) : AuthState()

data class InvalidCredentials(val email: String, val password: String) : AuthState()

/**
 * The message may be null, but the throwable is always given.
 */
data class AuthError(val message: String?, val throwable: Throwable) : AuthState()

data class AuthHttpError(val exception: HttpResponseException) : AuthState()
