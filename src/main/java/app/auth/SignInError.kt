/*
 * Holds the throwable from a failed sign-in as a SignInResult.
 */
package app.auth

data class SignInError(
    val error: Throwable,
) : SignInResult() {
    override fun toString(): String = "Error(error=$error)"
}
