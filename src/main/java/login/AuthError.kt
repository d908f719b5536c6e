/*
 * An AuthResult2 failure carrying an optional message, printed as Error(message=...).
 */
package login

data class AuthError(val message: String?) : AuthResult2() {

    override fun toString(): String = "Error(message=$message)"
}
