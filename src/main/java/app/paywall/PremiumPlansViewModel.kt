/*
 * Loads the plans a member can buy and starts the purchase of one. onNavigationAttached runs plan
 * options first. It then reads the store products through productsQuery, pairs each with a monthly
 * equivalent price, and posts a Subscriptions value with the offer countdown to state.
 * onPlanSelected hands the picked product to the purchase flow and routes to the payment-failed or
 * processing screen by the result. productsQuery, purchaseFlowLauncher and getPlanOptionsUseCase
 * carry no @Inject, so they must be assigned before either method runs.
 */
package app.paywall

import androidx.lifecycle.MutableLiveData
import app.billing.ExternalOffer
import app.billing.TimeUnit as IsoTerm
import app.billing.NoOffer
import app.billing.ProductData
import app.billing.PromoOffer
import app.billing.TrialOffer
import app.analytics.AnalyticsPair as MultiHolder
import app.events.toSubscriptionDetails
import app.subscription.SubscriptionRepository as ProviderDispatcher
import app.log.TaggedLogger
import app.main.AuthenticatedViewModel
import app.main.UIConfig
import app.usecases.GetFakeOfferExpiryDateTimeUseCase
import androidx.lifecycle.viewModelScope
import app.billing.ProductRepository
import app.billing.VerifyStatus
import app.navigation3.PremiumPlansNavigation
import app.navigation3.PurchaseFlowLauncher
import app.navigation3.WebLinks
import app.navhost.NavigationRef
import app.player.OnboardingConstants
import app.ui.controller.ControllerBase
import app.products.DelegatingUseCase
import app.user.UserContextBase
import javax.inject.Inject
import kotlinx.coroutines.launch
import usecase.GetPlanOptionsUseCase
import org.joda.time.DateTime
import org.joda.time.Duration

class PremiumPlansViewModel : AuthenticatedViewModel() {

    /**
     * ### Injected Properties
     */
    /// region Injected Properties

    @Inject
    lateinit var subscriptionRepository: ProviderDispatcher

    @Inject
    lateinit var getFakeOfferExpiryDateTimeUseCase: GetFakeOfferExpiryDateTimeUseCase

    @Inject
    lateinit var multiHolder: MultiHolder

    /** The products on offer (a [ProductRepository]). */
    lateinit var productsQuery: DelegatingUseCase

    internal lateinit var purchaseFlowLauncher: PurchaseFlowLauncher

    lateinit var getPlanOptionsUseCase: GetPlanOptionsUseCase

    /// endregion

    /**
     * ### Logging
     */
    /// region Logging

    override val logTag: String = "PremiumPlansViewModel"
    val logger = TaggedLogger(logTag)

    /// endregion

    /**
     * ### Live Data
     */
    /// region Live Data
    override val screenConfig: UIConfig = UIConfig.copy(
        UIConfig(true, false, false, true, false, true, true, true), true, false, false, 187
    )
    override val screenSource: String? = "AllProducts"
    /**
     * Starts as BufferStatus until onNavigationAttached posts a Subscriptions value; it is typed
     * Any, so observers must check which one they got.
     */
    private val mutableState = MutableLiveData<Any>(BufferStatus)
    val state: MutableLiveData<Any> = mutableState

    /// endregion

    /**
     * Loads the plan on offer and shows its products: the store's products of the plan, each with
     * its monthly equivalent when it is billed other than monthly.
     */
    fun onNavigationAttached() {
        viewModelScope.launch {
            getPlanOptionsUseCase()
            // The delegate must be a ProductRepository; any other type throws ClassCastException
            // inside the coroutine.
            val products = (productsQuery.delegate as ProductRepository).getProductDataList()
            val list = products.map { productData ->
                val monthly = if (productData.product.interval == IsoTerm.MONTHS) null else calculateEffectiveMonthlyPriceMicros(productData)
                // No ribbon is set, and a null equivalent shows as NoPrice.
                ProductDisplayInfo(productData, null, monthly?.let { MonthlyEquivalent(it) } ?: NoPrice)
            }
            mutableState.value = Subscriptions(ArrayList(list), offerExpiresIn())
        }
    }

    /**
     * Starts the store's purchase of the picked plan for the signed-in member; a purchase that
     * can't be started shows the payment-failed screen; a started one shows the processing screen,
     * to which the store reports it.
     */
    fun onPlanSelected(plan: ProductDisplayInfo) {
        // Returns without doing anything when the user context is not a UserContextBase or has no
        // account.
        val member = (userContext as? UserContextBase)?.account ?: return
        val plansNavigation = navigation as PremiumPlansNavigation
        viewModelScope.launch {
            // Only VerifyStatus.FAILED goes to the payment-failed screen; every other status goes
            // to processing.
            if (plansNavigation.launchPurchase(purchaseFlowLauncher, member, plan.productData) == VerifyStatus.FAILED) {
                plansNavigation.showPaymentFailed(plan.productData)
            } else {
                plansNavigation.showProcessing(plan.productData)
            }
        }
    }

    fun toTermsOfService() = openPage(OnboardingConstants.termsOfServiceUrl.toString())

    fun toPrivacyPolicy() = openPage(OnboardingConstants.termsOfPrivacyUrl.toString())

    private fun openPage(url: String) =
        WebLinks.open((navigation as ControllerBase).delegate as NavigationRef, url, true)

    /**
     * Supporting Functions
     */
    /// region Supporting Functions

    // Moves the fake offer expiry forward by whole renewal periods until it lies in the future
    fun offerExpiresIn(): Duration? {
        val useCase = getFakeOfferExpiryDateTimeUseCase
        val userContext = useCase.providerDispatcher.userContextManager.userContext.value
        val offer = ProviderDispatcher.offerFor(userContext?.toSubscriptionDetails())
        val expiry: DateTime? = if (offer != null) {
            // Trial and promo offers use their end date, else their start date plus durationDays,
            // and null if neither is set; NoOffer and ExternalOffer give no expiry.
            val endDate: DateTime? = when (offer) {
                is NoOffer -> null
                is TrialOffer -> offer.endDate
                    ?: offer.startDate?.plus(Duration.standardDays(offer.durationDays.toLong()))
                is PromoOffer -> offer.endDate
                    ?: offer.startDate?.plus(Duration.standardDays(offer.durationDays.toLong()))
                is ExternalOffer -> null
            }
            // The first expiry is one day after the offer's end. With renewalPeriodDays 6 the step
            // is 7 days, so a first expiry 10 days ago moves forward twice, to 4 days ahead.
            endDate?.plus(Duration.standardDays(1L))?.let { firstExpiry ->
                var time: DateTime = firstExpiry
                val period = Duration.standardDays(offer.renewalPeriodDays + 1L)
                while (time < DateTime.now()) {
                    time = time.plus(period)
                }
                time
            }
        } else {
            null
        }
        // Null when there is no offer or no end date; otherwise the span from now to the moved
        // expiry.
        return expiry?.let { Duration(DateTime.now(), it) }
    }

    private fun calculateEffectiveMonthlyPriceMicros(productData: ProductData): Long? {
        // Scales the store price to 30-day months: days times 30, weeks times 30/7, years divided
        // by 12, with Float arithmetic for weeks and years. For example, a yearly price of
        // 12,000,000 micros gives 1,000,000.
        val multiplier: Number? = when (productData.product.interval) {
            IsoTerm.DAYS -> productData.googleProduct.priceMicros * 30
            IsoTerm.WEEKS -> productData.googleProduct.priceMicros * (30f / 7f)
            IsoTerm.MONTHS -> productData.googleProduct.priceMicros
            IsoTerm.YEARS -> productData.googleProduct.priceMicros / 12f
            else -> {
                // An unknown unit yields null, which the plan list shows as NoPrice.
                logger.broadcastError("EffectiveMonthlyPriceMicros: API Product has unknown term unit '${productData.product.interval}'. Won't be able to calculate savings.")
                null
            }
        }
        // toLong drops any fraction, so the result rounds toward zero.
        val microsPerMonth = multiplier?.toLong()

        return microsPerMonth
    }

    /// endregion
}
