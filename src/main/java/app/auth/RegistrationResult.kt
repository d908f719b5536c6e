package app.auth

import app.login.SignInResult

/** Outcome of registering a member: the new member's id, or why the sign-up or its sign-in failed. */
sealed class RegistrationResult

data class RegistrationSuccess(val memberId: Long) : RegistrationResult()

data class RegistrationFailure(val throwable: Throwable?, val signIn: SignInResult?) : RegistrationResult()
