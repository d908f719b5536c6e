/*
 * Robolectric tests of the payment-failed screen. openPaymentFailed opens a member session and
 * builds MainActivity. It then sends its NavHostFragment to the payment-failed destination,
 * passing the product and an optional purchase array as parcelable arguments. One test checks that
 * the screen stays when no purchases are passed. The other taps retry and uses a destination
 * listener to check that the passed purchases reach the processing destination unchanged.
 */
package com.obrezo.app.ui.premium

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import payment.DeveloperPayload
import payment.Purchase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PaymentFailedFragmentTest {

    /**
     * Runs every task now queued on the main looper, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val product = ProductData(
        Product("Premium", false, TimeUnit.MONTHS, 1),
        GooglePlayProduct("premium_monthly", "4.99", "subs", 4_990_000, "EUR", "Premium", "", "P1M", null),
    )

    /** Opens the payment-failed screen for the product, with [purchases] to process, for a signed-in member. */
    private fun openPaymentFailed(purchases: Array<PurchaseParcelable>?): NavHostFragment {
        val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
        // runBlocking waits until the session is open before the activity is built, so it starts
        // with a signed-in member.
        runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.paymentFailedFragment, Bundle().apply {
            putParcelable("product", product.toProductDataParcelable())
            // A null array is passed on as it is; the first test uses that case.
            putParcelableArray("purchasesToProcess", purchases)
        })
        idle()
        return host
    }

    @Test
    fun aRetryTheStoreCannotStartLeavesTheFailureOnScreen() {
        val host = openPaymentFailed(null)
        // The screen retries at once; the billing stand-in answers unpaid, and the screen stays.
        repeat(50) { idle(); Thread.sleep(10) }
        // Still on payment-failed, so the retry led nowhere.
        assertEquals(R.id.paymentFailedFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun retryHandsThePurchasesTheServiceDidNotTakeToTheProcessingScreen() {
        val purchase = Purchase(listOf("premium_monthly"), DeveloperPayload(1, 7), "order-1", 1L, 1, "{}", "token-1", "signature")
        val host = openPaymentFailed(arrayOf(purchase.toPurchaseParcelable()))
        val processed = mutableListOf<PurchaseParcelable>()
        // Registered before the tap, so the move to processing and its arguments are caught.
        host.navController.addOnDestinationChangedListener { _, destination, arguments ->
            if (destination.id == R.id.premiumProcessingFragment) {
                // Collects the array handed to processing, casting each element back to
                // PurchaseParcelable.
                processed += arguments!!.getParcelableArray("purchasesToProcess")!!.map { it as PurchaseParcelable }
            }
        }
        val retry = host.requireView().findViewById<Button>(R.id.primaryButton)
        // The tap only acts once the screen has set a click listener on the button.
        idleUntil { retry.hasOnClickListeners() }
        retry.performClick()
        idle()

        // Converts each parcelable back and compares the result to the list holding the original
        // purchase.
        assertEquals(listOf(purchase), processed.map { it.fromParcelable() })
    }
}
