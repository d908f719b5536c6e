/*
 * Checks which AuthAction each gate picks for signed-out users, registered members and expired
 * contexts. Each test builds one gate and feeds it user contexts made from the same shared
 * account. The expected actions are confirming, redirecting to the signed-in or signed-out area,
 * going to premium, or asking for pass activation.
 */
package app.auth

import app.billing.PassStateActive
import app.billing.PremiumPass
import app.billing.PremiumPassActivation
import app.member.MemberAccount
import app.member.MemberId
import app.toolbar.provider.ToolbarUpdateDefaults
import app.user.ExpiredContext
import app.user.RegisteredContext
import app.user.UnauthenticatedUser
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthGateTest {

    /**
     * One account is shared by every context below, so only the context type and the pass state
     * differ between cases.
     */
    private val account = MemberAccount("a1", MemberId("m1"))

    @Test
    fun signedInDefaultRefusesSignedOutUsersAndAsksForActivation() {
        // The default toolbar update doubles as a gate here and is queried through the same
        // actionFor call as the other gates.
        val gate = ToolbarUpdateDefaults.defaultToolbarUpdate
        assertEquals(AuthAction.GO_TO_UNAUTHENTICATED_AREA, gate.actionFor(UnauthenticatedUser.instance))
        // A registered member whose pass state is PremiumPassActivation is asked to activate, not
        // confirmed.
        assertEquals(AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION,
            gate.actionFor(RegisteredContext(account, PremiumPassActivation)))
        // An expired context that holds a plain PremiumPass() is confirmed by this gate.
        assertEquals(AuthAction.CONFIRM, gate.actionFor(ExpiredContext(account, PremiumPass())))
    }

    @Test
    fun premiumGateSendsPassWithoutPremiumAccessToPremium() {
        val gate = PremiumGate()
        assertEquals(AuthAction.GO_TO_UNAUTHENTICATED_AREA, gate.actionFor(UnauthenticatedUser.instance))
        // A registered member with a plain PremiumPass() is sent to premium, while PassStateActive
        // below is confirmed.
        assertEquals(AuthAction.GO_TO_PREMIUM, gate.actionFor(RegisteredContext(account, PremiumPass())))
        assertEquals(AuthAction.CONFIRM, gate.actionFor(RegisteredContext(account, PassStateActive)))
    }

    @Test
    fun signedOutGateLetsOnlySignedOutUsersThrough() {
        val gate = SignedOutGate()
        assertEquals(AuthAction.CONFIRM, gate.actionFor(UnauthenticatedUser.instance))
        // An expired context counts as signed in for this gate, so it is sent to the authenticated
        // area.
        assertEquals(AuthAction.GO_TO_AUTHENTICATED_AREA, gate.actionFor(ExpiredContext(account, PassStateActive)))
    }

    @Test
    fun theSignInScreensGateLetsGuestsThroughButNotRegisteredMembers() {
        val gate = SignedOutOrGuestGate()
        // ExpiredContext passes this gate but RegisteredContext does not, so the context type
        // decides the outcome even when the pass is the same.
        assertEquals(AuthAction.CONFIRM, gate.actionFor(ExpiredContext(account, PremiumPass())))
        assertEquals(AuthAction.GO_TO_AUTHENTICATED_AREA, gate.actionFor(RegisteredContext(account, PremiumPass())))
    }
}
