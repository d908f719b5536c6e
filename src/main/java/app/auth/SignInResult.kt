package app.auth

/**
 * Outcome of a sign-in: [SignInSuccess] or [SignInError].
 */
sealed class SignInResult
