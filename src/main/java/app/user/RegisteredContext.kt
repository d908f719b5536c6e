package app.user

import app.billing.PassState
import app.member.MemberAccount

/**
 * User context of a registered member; described as Registered.
 */
class RegisteredContext(private val account: MemberAccount, private val consent: PassState) : UserContextBase {
    override fun getAccount(): MemberAccount = account
    override fun getConsent(): PassState = consent
}
