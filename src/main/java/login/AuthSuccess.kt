/*
 * A SocialAuthResult holding the signed-in session and whether the account was newly created.
 */
package login

import app.member.MemberSession

data class AuthSuccess(val session: MemberSession, val isNewUser: Boolean) : SocialAuthResult() {

    override fun toString(): String = "Success(session=$session, isNewUser=$isNewUser)"
}
