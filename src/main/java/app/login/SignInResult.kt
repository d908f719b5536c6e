package app.login

import auth.AuthState

/** Outcome of a member's password sign-in: the signed-in member's id, or the state the log-in ended in. */
sealed class SignInResult

data class SignInSuccess(val memberId: Long) : SignInResult()

data class SignInFailure(val state: AuthState) : SignInResult()
