package login

/**
 * The email form's state while nothing is wrong with it; [Blank] marks an empty email and
 * [InProgress] a check that is running.
 */
object EmailFormValidity : AuthResult2() {
    object Blank : AuthResult2()

    object InProgress : AuthResult2()
}
