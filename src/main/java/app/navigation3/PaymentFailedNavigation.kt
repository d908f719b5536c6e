/*
 * Opens the payment-failed screen with a product and its purchases, turned into parcelables and
 * sent as generated directions. It also lets that screen start the store purchase again. That goes
 * through PurchaseFlowLauncher's default launchPurchase, using the activity, billing client and
 * data source held here.
 */
package app.navigation3

import app.billing.GooglePlayProduct
import app.billing.ProductData
import app.member.MemberAccount
import app.billing.VerifyStatus
import payment.Purchase as PurchaseRecord
import app.main.Configurable
import app.player.queue.BillingDataSource
import app.premium.plans.PaymentFailedDirections
import app.ui.controller.HostActivity
import com.obrezo.app.ui.premium.toProductDataParcelable
import com.obrezo.app.ui.premium.toPurchaseParcelable
import com.obrezo.jr.R
import app.navhost.NavigationRef
import com.android.billingclient.api.BillingClient

internal class PaymentFailedNavigation(
    private val activity: HostActivity,
    private val billingClient: BillingClient,
    private val billingDataSource: BillingDataSource,
    private val navController: NavigationRef
) : BaseNavigation(
    navController
), PurchaseFlowLauncher, Configurable {
    override val destinationId: Int = R.id.paymentFailedFragment

    fun showPaymentFailed(
        productData: ProductData,
        purchases: List<PurchaseRecord>?
    ) {
        val productDataParcelable = productData.toProductDataParcelable()

        // Null purchases stay null rather than becoming an empty array, so the destination gets
        // null. An empty list gives an empty array, and two purchases give a two-element array.
        val purchaseParcelables = purchases?.map { r ->
            r.toPurchaseParcelable()
        }?.toTypedArray()


        val directions = PaymentFailedDirections(productDataParcelable, purchaseParcelables)
        navController.navigateWithDirections(directions)
    }

    /** Opens the store's purchase screen for [product] again, for [member]. */
    suspend fun retryPurchase(member: MemberAccount, product: GooglePlayProduct): VerifyStatus =
        launchPurchase(member, product, billingClient, billingDataSource, activity)
}
