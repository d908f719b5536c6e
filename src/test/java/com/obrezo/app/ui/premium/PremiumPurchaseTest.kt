/*
 * Runs the purchase path on the plans screen from openedPlansOfMember, inside withStandInServer.
 * The app component's billing client is given a purchase to return, and selecting the monthly plan
 * must reach the processing screen. The test then calls the client's listener with an OK result
 * and expects the token to be acknowledged, the service to refuse the purchase, and the
 * payment-failed arguments to carry it. Pressing retry must go through processing and end on
 * payment-failed again. Each step waits on navigation state before asserting.
 */
package com.obrezo.app.ui.premium

import android.widget.Button
import app.paywall.Subscriptions
import app.premium.plans.PaymentFailedArgs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.idleUntil
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class PremiumPurchaseTest {

    @Test
    fun aPlanTheStoreSellsOpensProcessingWhichSendsTheStoresPurchaseToTheServiceAndARefusalOffersItAgain() {
        withStandInServer {
            val (host, viewModel) = openedPlansOfMember()
            val graph = RuntimeEnvironment.getApplication().findAppComponent()

            // The test's own call has the store sell the monthly plan.
            val store = graph.billingClientProvider.get()
            // Its productId matches the monthly plan selected below, and its purchaseToken is the
            // one the acknowledgement check expects.
            val purchase = Purchase("""{"orderId":"GPA.1","productId":"premium_monthly","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1","obfuscatedAccountId":"1"}""", "sig")
            // Set before onPlanSelected, since selecting the plan is what starts the store's
            // purchase.
            store.setPurchaseForTest(purchase)
            viewModel.onPlanSelected((viewModel.state.value as Subscriptions).list.first { it.productData.googleProduct.sku == "premium_monthly" })
            idleUntil { host.navController.currentDestination?.id == R.id.premiumProcessingFragment }
            assertEquals(R.id.premiumProcessingFragment, host.navController.currentDestination?.id)

            // The store's purchase screen closes with the purchase; the processing screen acknowledges it and sends it
            // to the service, which refuses it: the payment-failed screen offers the purchase again.
            store.listener!!.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(purchase))
            // This single wait covers acknowledging the token, sending the purchase and handling
            // the refusal, all of which must finish before the assertions below.
            idleUntil { host.navController.currentDestination?.id == R.id.paymentFailedFragment }
            // Compared as a set: token-1 and no other token was acknowledged.
            assertEquals(setOf("token-1"), store.acknowledgedTokens)
            // The current back stack entry is the payment-failed screen, and its arguments are
            // read back through PaymentFailedArgs.
            val args = PaymentFailedArgs.fromBundle(host.navController.currentBackStackEntry!!.arguments!!)
            assertEquals(listOf("GPA.1"), args.purchasesToProcess!!.map { it.orderId })
            // The payload's member id is 1, the member whose session openedPlansOfMember opened.
            assertEquals(1L, args.purchasesToProcess!!.single().developerPayload!!.memberId)

            // Its retry sends the purchase to the service anew, which refuses it again.
            val visited = mutableListOf<Int>()
            // The listener is called at once with the current payment-failed destination, which is
            // why refusedAgain starts with it.
            host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
            // host.requireView searches the whole host view tree, and the wait covers the screen
            // setting its click listener only after the button exists.
            val retry = host.requireView().findViewById<Button>(R.id.primaryButton)
            idleUntil { retry.hasOnClickListeners() }
            retry.performClick()
            // The expected trail is the immediate callback, then processing, then payment-failed
            // again.
            val refusedAgain = listOf(R.id.paymentFailedFragment, R.id.premiumProcessingFragment, R.id.paymentFailedFragment)
            idleUntil { visited == refusedAgain }
            assertEquals(refusedAgain, visited)
        }
    }
}
