/*
 * Builds the premium screen's state and publishes it as one PremiumProductsInfo. Dependencies
 * arrive by injection or through the property setters the fragment uses, and several setters write
 * the same backing fields. onNavigationAttached builds the product-info and promoted-product use
 * cases from getPlansUseCase, then launches refresh. refresh refreshes premium access, then
 * combines the member's premium status, any recent purchase, the banner, product info, the
 * promoted product and a formatted renewal date into liveData. Promoted and listed products are
 * fetched once and kept in fields across later refreshes.
 */
package app.paywall

import androidx.lifecycle.MutableLiveData
import app.access.RefreshPremiumAccessUseCase
import app.account.resolvedPremiumStatus
import app.account.subscriptionAccount
import app.session.MemberSessionRepository as SessionRepository
import app.banner.ObserveOnBannerUpdateUseCase
import app.billing.AppNexus
import app.billing.CastState
import app.billing.PremiumPass
import app.billing.PressState
import app.billing.ProductData
import app.billing.ProductRepository
import app.billing.SubscriptionStatus
import app.catalog.GetProductInfoUseCase
import app.content.ContentUseCase
import naming.PackageName
import app.coroutines.AppSettingsRepository as SettingsProvider
import app.coroutines.AppFlagsRepository as FeatureFlagRepository
import app.log.TaggedLogger
import app.analytics.AnalyticsPair as AnalyticsUseCase
import app.main.AuthenticatedViewModel
import app.main.UIConfig
import app.network.GetNetworkNameUseCase
import app.productinfo.ProductInfoRepository
import app.products.DelegatingUseCase
import app.promotion.PromotedProductDataUseCase
import app.member.MemberSessionManager as SessionManager
import app.membership.MemberSubscriptionRepository as SubscriptionUseCase
import javax.inject.Inject
import org.joda.time.format.DateTimeFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.navigation3.PremiumNavigation
import app.navigation3.PurchaseFlowLauncher
import app.factories.PendingPurchaseRepository
import formatting.PlanPriceFormatter
import kotlinx.coroutines.launch
import membership.MembershipChecker
import ordering.PlanSorter
import plans.GetPlansUseCase
import subscription.GetManageSubscriptionUrlUseCase
import usecase.GetFreeTrialOfferUseCase
import usecase.GetPremiumSsoUrlUseCase

class PremiumViewModel : AuthenticatedViewModel() {
    override val logTag = "PremiumViewModel"
    val logger = TaggedLogger("PremiumViewModel")
    private val openScreenEvent = "Open_Premium_Screen"
    override val screenSource = "Overview"
    /**
     * The copy clears showPlayer (mask 191 keeps every other flag), so the screen hides the player.
     */
    private val toolbarConfig = UIConfig.copy(UIConfig(
        true,
        false,
        false,
        true,
        false,
        true,
        true,
        true
    ), false, false, false, 191)

    /**
     * Single output of refresh; uiState is this same object, so observers of either receive every
     * published value.
     */
    val liveData = MutableLiveData<PremiumProductsInfo>()

    @Inject
    lateinit var sessionRepository: SessionRepository

    @Inject
    lateinit var settingsProvider: SettingsProvider

    @Inject
    lateinit var session: SessionManager

    @Inject
    lateinit var featureFlags: FeatureFlagRepository

    @Inject
    lateinit var getProductDataListUseCase: DelegatingUseCase

    @Inject
    lateinit var getPromotedProductDataUseCase: PromotedProductDataUseCase

    @Inject
    lateinit var refreshPremiumAccessUseCase: RefreshPremiumAccessUseCase

    @Inject
    lateinit var getRenewalDateUseCase: DelegatingUseCase

    /**
     * Filled together with promotedProductData on the first refresh and empty until then.
     */
    private var productDataList: List<ProductData> = emptyList()

    @Inject
    lateinit var analyticsUseCase: AnalyticsUseCase

    @Inject
    lateinit var contentUseCase: ContentUseCase

    @Inject
    lateinit var packageName: PackageName

    @Inject
    lateinit var subscriptionUseCase: SubscriptionUseCase

    @Inject
    lateinit var onBannerUpdateUseCase: ObserveOnBannerUpdateUseCase

    @Inject
    lateinit var getProductInfoUseCase: GetProductInfoUseCase

    @Inject
    lateinit var getNetworkNameUseCase: GetNetworkNameUseCase

    // The premium screen's fragment sets this model's members under these names: the plans give the product info and the
    // promoted product, the products query lists the products (the renewal date reads the same
    // source), the restore use case refreshes premium access, the membership check reads the
    // member sessions, the checkout tracker is the analytics pair.
    lateinit var getPlansUseCase: GetPlansUseCase
    /**
     * A set replaces both the products source and the renewal-date use case, so afterwards both
     * refer to the same instance.
     */
    var productsQuery: DelegatingUseCase
        get() = getProductDataListUseCase
        set(value) { getProductDataListUseCase = value; getRenewalDateUseCase = value }
    var checkoutTracker: AnalyticsUseCase
        get() = analyticsUseCase
        set(value) { analyticsUseCase = value }
    internal lateinit var purchaseFlowLauncher: PurchaseFlowLauncher
    lateinit var planSelectionReporter: AnalyticsUseCase
    lateinit var planPriceFormatter: PlanPriceFormatter
    /**
     * Each read wraps the current flag repository in a new DelegatingUseCase; a set requires the
     * delegate to be a FeatureFlagRepository, otherwise the cast throws ClassCastException.
     */
    var featureFlagQuery: DelegatingUseCase
        get() = DelegatingUseCase(featureFlags)
        set(value) { featureFlags = value.delegate as FeatureFlagRepository }
    /**
     * Each read builds a new MembershipChecker over sessionRepository; a set keeps only the given
     * checker's memberRepository.
     */
    var membershipChecker: MembershipChecker
        get() = MembershipChecker(sessionRepository)
        set(value) { sessionRepository = value.memberRepository }
    lateinit var planSorter: PlanSorter
    var restorePurchasesUseCase: RefreshPremiumAccessUseCase
        get() = refreshPremiumAccessUseCase
        set(value) { refreshPremiumAccessUseCase = value }
    var appSettings: SettingsProvider
        get() = settingsProvider
        set(value) { settingsProvider = value }
    lateinit var getPremiumSsoUrlUseCase: GetPremiumSsoUrlUseCase
    lateinit var getManageSubscriptionUrlUseCase: GetManageSubscriptionUrlUseCase
    lateinit var deepLinkHandler: (String) -> Boolean
    lateinit var pendingPurchasePreference: PendingPurchaseRepository
    lateinit var getFreeTrialOfferUseCase: GetFreeTrialOfferUseCase

    /** A purchase request the screen was opened with has been handled. */
    val purchaseRequestEvent: LiveData<Unit> = MutableLiveData()

    /** Shows the member's premium state and the products on offer once the screen is attached. */
    internal fun onNavigationAttached(navigation: PremiumNavigation) {
        // getPlansUseCase must already be set, or this lateinit read throws
        // UninitializedPropertyAccessException; these two assignments replace any injected
        // instances.
        getProductInfoUseCase = GetProductInfoUseCase(ProductInfoRepository(getPlansUseCase.productsManager))
        getPromotedProductDataUseCase = PromotedProductDataUseCase(getPlansUseCase.productsRepository)
        // The refresh runs in viewModelScope, so it is cancelled when the model is cleared; each
        // attach launches one more refresh.
        viewModelScope.launch { refresh() }
    }

    /**
     * Null means the products have not been fetched; if the promoted use case returns null, the
     * next refresh fetches both lists again.
     */
    private var promotedProductData: ProductData? = null
    val uiState: MutableLiveData<PremiumProductsInfo> = liveData

    override val screenTag: String get() = openScreenEvent
    override val screenConfig: UIConfig get() = toolbarConfig

    /**
     * Returns null when there is no user context, no subscription list or no matching
     * subscription.
     */
    private fun renewalDate(): String? {
        val authContext = findUserContext() ?: return null
        // Touching the use case fails fast when it was never injected.
        getRenewalDateUseCase
        val subscriptions = authContext.subscriptionAccount().subscriptions ?: return null
        // Keeps ACTIVE subscriptions that include the plan key and takes the earliest renewsAt, so
        // renewals due on day 10 and day 3 of a month yield day 3.
        val renewalDate = subscriptions
            .filter { subscription ->
                subscription.status == SubscriptionStatus.ACTIVE &&
                    subscription.plans.any { it.key == "jazzradio-premium" }
            }
            .sortedWith(compareBy { it.renewsAt })
            .firstOrNull()
            ?.renewsAt
        if (renewalDate != null) {
            // The pattern prints the full weekday, the full month name, the unpadded day and the
            // four-digit year, in Joda's default locale.
            val formatter = DateTimeFormat.forPattern("EEEE, MMMM d, yyyy")
            return renewalDate.toString(formatter)
        }
        return null
    }


    suspend fun refresh() {
        // Premium access is refreshed first, so the statuses read below reflect that refresh.
        refreshPremiumAccessUseCase.repository.refreshPremiumAccess()
        // The cast holds when onNavigationAttached built this use case; any other delegate throws
        // ClassCastException.
        val productInfo = (getProductInfoUseCase.delegate as ProductInfoRepository).getProductInfo()
        // Reads the banner's current value once; later banner changes reach the screen only
        // through another refresh.
        val banner = onBannerUpdateUseCase.repository.banner.value
        val consent = findUserContext()?.premiumStatus()
        val premiumState = consent as? PremiumPass
        // True only when the premium status is a PremiumPass whose kind is AppNexus; a null
        // context gives false.
        val premiumActive = (premiumState?.kind is AppNexus)
        // The transaction state comes from the resolved status and is set only when that status is
        // a PressState.
        val transactionState = findUserContext()?.let { (it.resolvedPremiumStatus() as? PressState)?.subscription }
        val transactionInProgress = transactionState?.transaction?.inProgress ?: false
        val subscriptions = when {
            // With a transaction in progress, picks the first Completed purchase that has a store
            // and completed less than a day ago: a purchase completed 20 hours ago expires in 4
            // hours and is kept, one completed 30 hours ago is dropped.
            transactionInProgress && transactionState != null -> transactionState.purchases?.filter {
                it.state == CastState.Completed
            }?.filter {
                val expiration = it.completedAt?.plusDays(1)
                expiration?.isAfterNow == true
            }?.firstOrNull {
                it.store != null
            }
            else -> null
        }

        val sku = subscriptions?.let { it.app }
        // The store name is lowercased before comparison; with no purchase or no store, both flags
        // below are false.
        val network = subscriptions?.let { it.store }?.name?.lowercase()
        val googlePlayNetworkName = network == "google-play"
        val itunesNetworkName = network == "itunes"

        // Tells whether the purchase was made in this app by comparing its app id with this
        // package name.
        val currentPackage = sku?.appId == packageName.value
        val subText = sku?.appId?.let { appId ->
            // Touching the use case fails fast when it was never injected.
            getNetworkNameUseCase
            // Maps known app ids to the displayed subscription name; any other id, or no purchase,
            // leaves the name null.
            when (appId) {
                "com.obrezo.di" -> "pulse-stream.example"
                "com.obrezo.rr" -> "heavy-riff.example"
                "com.obrezo.zr" -> "Calm Current"
                "com.obrezo.jr" -> "blue-note-lounge.example"
                "com.obrezo.cr" -> "symphony-hall.example"
                "com.obrezo.sky" -> "Melody Mix"
                else -> null
            }
        }

        // PressState wins; otherwise a PremiumPass with an expiration means expired, and anything
        // else, including a missing context, means never premium.
        val state = when {
            consent is PressState -> PassState.ACTIVE_PREMIUM
            premiumState?.expiration != null -> PassState.EXPIRED_PREMIUM
            else -> PassState.NEVER_BEEN_PREMIUM
        }

        // Promoted and listed products are only fetched on the first refresh.
        if (promotedProductData == null) {
            promotedProductData = getPromotedProductDataUseCase()
            // The products query's delegate must be a ProductRepository, or this cast throws
            // ClassCastException.
            productDataList = (getProductDataListUseCase.delegate as ProductRepository).getProductDataList()
        }

        val renewalDate = renewalDate()
        val promotedProductInfo = promotedProductData?.let {
            // The promoted product is shown without product info; a missing price amount yields
            // NoPrice.
            ProductDisplayInfo(it, null, pricePresentation = it.priceAmount()?.let { amount -> Price(amount.toLong()) } ?: NoPrice)
        }
        val premiumProductsInfo = PremiumProductsInfo(
            premiumState = state,
            transactionState = transactionState,
            renewalDate = renewalDate,
            productInfo = productInfo,
            banner = banner,
            premiumActive = premiumActive,
            promotedProductDisplayInfo = promotedProductInfo,
            currentSubscriptionName = subText,
            currentNetworkInApp = currentPackage,
            isTransactionInProgress = transactionInProgress,
            isPurchasedOnGooglePlay = googlePlayNetworkName,
            isPurchasedOniTunes = itunesNetworkName
        )

        // Uses setValue, so this line must run on the main thread, where viewModelScope launches
        // by default.
        liveData.value = premiumProductsInfo
    }
}
