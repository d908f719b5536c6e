/*
 * Holds the token from a successful sign-in as a SignInResult.
 */
package app.auth

data class SignInSuccess(
    val token: String,
) : SignInResult() {
    override fun toString(): String = "Success(token=$token)"
}
