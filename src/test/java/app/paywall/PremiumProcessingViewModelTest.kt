/*
 * Checks where the premium processing screen goes when a purchase fails. A NavController subclass
 * records each navigate call instead of moving. The view model listens on three observable values
 * that the tests push into: the billing result, the transaction processing state and the store's
 * reports. Both failure paths lead to the payment failed screen carrying the product, and only the
 * server failure also carries the purchases to retry.
 */
package app.paywall

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import app.factories.ApiFailed
import app.factories.BillingResult
import app.factories.PurchaseResult
import app.navigation3.PremiumProcessingNavigation
import app.premium.plans.PaymentFailedArgs
import app.resolve.ObservableValue
import billing.PurchaseFailure
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.Purchase

@RunWith(RobolectricTestRunner::class)
class PremiumProcessingViewModelTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private val opened = ArrayList<Pair<Int, Bundle?>>()
    private val navController = object : NavController(RuntimeEnvironment.getApplication()) {
        // Records the destination id and arguments; no real navigation takes place.
        override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
            opened.add(resId to args)
        }
    }
    private val viewModel = PremiumProcessingViewModel().apply {
        // Robolectric's setup takes the activity through create, start and resume before it is
        // handed to the navigation.
        navigation = PremiumProcessingNavigation(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), navController)
        billingResultStream = ObservableValue()
        transactionProcessingStateBus = ObservableValue()
        storeReports = ObservableValue()
    }
    private val product = ProductData(
        Product("Premium", false, TimeUnit.MONTHS, 1),
        GooglePlayProduct("premium_monthly", "4.99", "subs", 4_990_000, "EUR", "Premium", "", "P1M", null),
    )

    @Test
    fun aPurchaseTheApiDidNotTakeOffersTheBoughtProductAgainAndEndsTheScreensListening() {
        viewModel.observeTransaction()
        // The billing result tells the view model which product is being bought. That is the
        // product later put into the failure arguments.
        viewModel.billingResultStream.setValue(BillingResult(product))

        viewModel.transactionProcessingStateBus.setValue(ApiFailed(listOf(Purchase(listOf("premium_monthly"), null, "order-1", 1L, 1, "{}", "token", "sig"))))
        // This later Purchased state causes no second navigation, which single() below checks.
        viewModel.transactionProcessingStateBus.setValue(PurchaseResult.Purchased)

        assertEquals(listOf(R.id.action_premiumProcessingFragment_to_paymentFailedFragment), opened.map { it.first })
        // single() also fails if no navigation happened, or more than one.
        val args = PaymentFailedArgs.fromBundle(opened.single().second!!)
        assertEquals("premium_monthly", args.product.googleProduct.sku)
        assertEquals("order-1", args.purchasesToProcess!!.single().orderId)
    }

    @Test
    fun aPurchaseFlowTheStoreReportsAsFailedOffersThePurchaseAgain() {
        // No purchases are passed, so the failure arguments below have none to carry.
        viewModel.processPurchases(product, null)

        viewModel.storeReports.setValue(PurchaseFailure)

        val args = PaymentFailedArgs.fromBundle(opened.single().second!!)
        assertEquals("premium_monthly", args.product.googleProduct.sku)
        assertNull(args.purchasesToProcess)
    }
}
