/*
 * Opens the premium screen with a product and the existing purchases, turned into parcelables and
 * sent as generated directions through NavigationRef. It also takes PurchaseFlowLauncher's default
 * purchase launch and WebLinks. It holds the activity, billing client and data source that
 * launchPurchase takes as arguments.
 */
package app.navigation3

import app.billing.ProductData
import payment.Purchase as PurchaseRecord
import app.main.Configurable
import app.player.queue.BillingDataSource
import app.premium.plans.PremiumDirections
import app.ui.controller.HostActivity
import com.obrezo.app.ui.premium.toProductDataParcelable
import com.obrezo.app.ui.premium.toPurchaseParcelable
import com.obrezo.jr.R
import app.navhost.NavigationRef
import com.android.billingclient.api.BillingClient

internal class PremiumNavigation(
    private val activity: HostActivity,
    private val billingClient: BillingClient,
    private val billingDataSource: BillingDataSource,
    private val navController: NavigationRef
) : BaseNavigation(
    navController
), PurchaseFlowLauncher, WebLinks, Configurable {
    override val destinationId: Int = R.id.premiumFragment

    fun showPremiumPurchase(
        productData: ProductData,
        purchases: List<PurchaseRecord>?
    ) {
        val productDataParcelable = productData.toProductDataParcelable()

        // A null list stays null for the destination, and an empty list becomes an empty array.
        val purchaseParcelables = purchases?.map { r ->
            r.toPurchaseParcelable()
        }?.toTypedArray()


        val directions = PremiumDirections(productDataParcelable, purchaseParcelables)
        navController.navigateWithDirections(directions)
    }
}
