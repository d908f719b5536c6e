package app.navigation3

import app.billing.ProductData
import app.main.Configurable
import app.premium.plans.PremiumProcessingToPaymentFailedArgs
import app.ui.controller.HostActivity
import com.obrezo.app.ui.premium.toProductDataParcelable
import com.obrezo.app.ui.premium.toPurchaseParcelable
import com.obrezo.jr.R
import payment.Purchase

internal class PremiumProcessingNavigation(
    private val activity: HostActivity,
    private val navController: androidx.navigation.NavController
) : BaseNavigation(
    navController = navController
), Configurable {
    override val destinationId: Int = R.id.premiumProcessingFragment

    override fun navigateToChannelsRoot() {
        // Navigation is posted to the UI thread, so this can be called from any thread.
        activity.runOnUiThread(Runnable {
            navController.navigate(R.id.home_graph)
        })
    }

    /**
     * The purchase went through the store but the API did not take it: the payment-failed screen
     * offers to send the product's purchases again. Without purchases (the store's flow failed) it
     * offers the purchase again.
     */
    fun promptForImportPurchases(product: ProductData, purchases: List<Purchase>?) {
        val directions = PremiumProcessingToPaymentFailedArgs(
            product.toProductDataParcelable(),
            purchases?.map { it.toPurchaseParcelable() }?.toTypedArray()
        )
        activity.runOnUiThread(Runnable {
            navController.navigate(directions)
        })
    }
}
