/*
 * Holds the signup error shown when a signup attempt fails.
 */
package service

internal data class ErrorState(
    val error: SignupError
) : SignupState() {
    override fun toString(): String = "Error(error=$error)"
}
