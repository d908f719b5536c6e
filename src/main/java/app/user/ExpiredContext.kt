package app.user

import app.billing.PassState
import app.member.MemberAccount

/**
 * User context of a guest (unregistered) member; described as Guest.
 */
class ExpiredContext(private val account: MemberAccount, private val consent: PassState) : UserContextBase {
    override fun getAccount(): MemberAccount = account
    override fun getConsent(): PassState = consent
}
