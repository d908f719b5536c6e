/*
 * Checks the transaction processor taken from the application's own component. Renewing a
 * subscription that does not belong to the member must give WrongMember and acknowledge nothing.
 */
package app.player.queue

import app.billing.PassStateLegacy
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import com.android.billingclient.api.BillingClient
import com.obrezo.app.ObreZoApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.Purchase
import purchase.WrongMember

@RunWith(RobolectricTestRunner::class)
class BillingManagerGraphTest {
    @Test
    fun theGraphsBillingManagerRefusesToRenewASubscriptionOfAnotherMember() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        // The processor comes from the component under its provider's type and is cast to reach
        // processSubscriptionRenewal.
        val manager = graph.catalogManagerProvider.get() as GoogleTransactionProcessor
        val member = RegisteredContext(MemberAccount("a1", MemberId("7")), PassStateLegacy)
        val foreign = Purchase(listOf("p1"), null, "o1", 1L, null, "{}", "t1", "sig")
        assertEquals(WrongMember, manager.processSubscriptionRenewal(member, listOf(foreign), emptyList()))
        // The component's billing client holds no acknowledged token, so the refused renewal left
        // the purchase unacknowledged.
        assertEquals(emptySet<String>(), (graph.catalogSourceProvider.get() as BillingClient).acknowledgedTokens)
    }
}
