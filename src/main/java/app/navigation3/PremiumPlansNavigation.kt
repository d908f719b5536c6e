package app.navigation3

import app.billing.ProductData
import app.billing.VerifyStatus
import app.main.Configurable
import app.member.MemberAccount
import app.player.queue.BillingDataSource
import app.premium.plans.ActionPremiumPlansFragmentToPaymentFailedFragment
import app.premium.plans.ActionPremiumPlansFragmentToPremiumProcessingFragment
import com.obrezo.app.ui.premium.toProductDataParcelable
import app.ui.controller.HostActivity
import com.obrezo.jr.R
import app.navhost.NavigationRef
import com.android.billingclient.api.BillingClient

/**
 * Provides premium plans purchase related navigation and definition of the corresponding destination
 * in the app navigation graph.
 */
internal class PremiumPlansNavigation(
    private val activity: HostActivity,
    private val billingClient: BillingClient,
    private val billingDataSource: BillingDataSource,
    private val navController: NavigationRef
) : BaseNavigation(
    navController
), PurchaseFlowLauncher, Configurable {

    /**
     * This class adds only the destination; purchases go through the default launchPurchase.
     */
    override val destinationId: Int = R.id.premiumPlansFragment

    private val deepLinkNavigator = PremiumOnlyAnnouncementNavigation(navController, 3)

    /** Opens the store's purchase screen for [productData], for [member], through [launcher]. */
    suspend fun launchPurchase(launcher: PurchaseFlowLauncher, member: MemberAccount, productData: ProductData): VerifyStatus =
        launcher.launchPurchase(member, productData.googleProduct, billingClient, billingDataSource, activity)

    /** A started purchase goes to the processing screen, which waits for the store's report. */
    fun showProcessing(productData: ProductData) {
        navController.navigateWithDirections(ActionPremiumPlansFragmentToPremiumProcessingFragment(productData.toProductDataParcelable()))
    }

    /** A purchase that could not be started goes to the payment-failed screen. */
    fun showPaymentFailed(productData: ProductData) {
        navController.navigateWithDirections(ActionPremiumPlansFragmentToPaymentFailedFragment(productData.toProductDataParcelable()))
    }
}
