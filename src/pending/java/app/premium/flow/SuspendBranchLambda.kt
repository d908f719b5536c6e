/*
 * Top-level suspend functions drive a per-frame loop, input handling, premium checkout, purchase
 * processing, premium page routing, playback toggling and quality selection. Each view-model
 * function reads its use cases and navigation from the view model it is given. Where a function
 * navigates, it casts that navigation to the concrete type it needs first. The functions share no
 * state with each other. runPlaybackLoop shares a float holder with the frame callback it builds.
 */
package app.premium.flow

import com.appsflyer.AppsFlyerLib
import com.obrezo.app.ui.premium.ProductDataParcelable
import com.obrezo.app.ui.premium.toParcelable
import app.events.SubscriptionMapping
import app.premium.plans.ActionPremiumFragmentToPremiumProcessingFragment
import app.premium.plans.ActionPremiumPlansFragmentToPaymentFailedFragment
import app.premium.plans.ActionPremiumPlansFragmentToPremiumProcessingFragment
import app.billing.BillingPurchase
import app.billing.ProductData
import app.billing.VerifyStatus
import app.user.UserContext
import app.navigation3.PremiumNavigation
import app.navigation3.PremiumPlansNavigation
import app.navigation3.PremiumProcessingNavigation
import app.navigation3.PurchaseFlowLauncher
import app.network.quality.NetworkType
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.artwork.ContentState
import app.content3.ContentViewModel
import app.settings.QualitySettingsInfo
import app.settings.QualitySettingsSelectorViewModel
import app.premium.viewmodels.PremiumPageTask
import app.paywall.PremiumPlansViewModel
import app.paywall.PremiumProcessingViewModel
import app.paywall.PremiumViewModel
import app.dispatch.ComposeLambda
import app.frame.ComposeNodeHelpers
import app.frame.FrameState
import app.flows.FlowUtils
import app.platform.FrameLoopPolicy
import app.platform.InputScope
import app.input.InputSettings
import app.input.InputState
import app.handlers.InputHandler
import app.tasks.ProcessingNavigationTask
import app.combiners.QualityCombiner
import app.factories.ApiFailed
import app.factories.PendingPurchase
import app.factories.PurchaseIssue
import analytics.CleverTapLogger
import analytics.AppsFlyerLogger
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The while loop has no break, so this never returns normally and ends only by an exception, such
 * as cancellation at a suspension point. Each pass waits one frame. It pauses on a snapshot
 * condition whenever the callback leaves the scale at zero.
 */
suspend fun runPlaybackLoop(
    frameState: FrameState,
    playbackScope: CoroutineScope,
    listenerOwner: FrameListener
) {
    // Shared with the frame callback, which updates it.
    val frameScale = Ref.FloatRef()
    // The zero check comes after the frame, so starting at 1.0 means the loop pauses only once a
    // callback has set the holder to exactly 0.0.
    frameScale.element = 1.0f
    while (true) {
        // A new callback is built each pass, and every one shares the same frameScale holder.
        val combined = ComposeLambda(frameState, listenerOwner, frameScale, playbackScope)
        // A frame loop policy in the context is not supported here.
        if (coroutineContext[FrameLoopPolicy] != null) {
            throw ClassCastException()
        }
        // The frame clock is looked up from the current coroutine context on every pass. It
        // suspends until the next frame, then runs the callback.
        ComposeNodeHelpers.frameClock(coroutineContext).withFrame(combined)
        // This is an exact float comparison. Only 0.0f pauses, and a value such as 0.001f goes
        // straight to the next frame.
        if (frameScale.element == 0.0f) {
            // While paused, no frames are requested. The loop suspends until the snapshot flow's
            // first matching emission, then resumes.
            FlowUtils.firstMatching(snapshotFlow(ChildScopeRunner(playbackScope, 0)), SnapshotCondition(2, null))
        }
    }
}

/**
 * The declared return type is Nothing, so callers never get control back normally. The
 * InputHandler block runs inside a new coroutineScope until it throws or is cancelled.
 */
suspend fun handleInput(
    inputScope: InputScope,
    onEvent: Function1<*, *>,
    inputState: InputState,
    inputSettings: InputSettings
): Nothing = coroutineScope(InputHandler(inputScope, onEvent, inputState, inputSettings, null, 12))

/**
 * With no user context this returns before any analytics or billing call. Otherwise it sends
 * checkout analytics, launches the purchase flow and routes on the returned status.
 */
suspend fun launchPremiumItems(
    viewModel: PremiumPlansViewModel,
    product: ProductData,
) {
    val userContext = viewModel.findUserContext() ?: return
    viewModel.sendInitiatedCheckoutAnalyticsUseCase.send()
    val nav2 = viewModel.navigation as PremiumPlansNavigation
    val account = SubscriptionMapping.toPurchaseAccount(userContext)
    // The billing data source, billing client and activity all come from the navigation object.
    // The account is derived from the user context.
    val purchaseFlowLauncher = PurchaseFlowLauncher.launchPurchaseFlow(nav2, account, product.googlePlayProduct, nav2.billingDataSource, nav2.billingClient, nav2.activity)
    val parcelable: ProductDataParcelable
    // Only VERIFIED leads to the processing screen. Every other status leads to the payment-failed
    // screen, and both screens get the same parcelable product.
    if (purchaseFlowLauncher == VerifyStatus.VERIFIED) {
        val product2 = viewModel.navigation as PremiumPlansNavigation
        parcelable = toParcelable(product)
        product2.navigateWithDirections(product2.navController, ActionPremiumFragmentToPremiumProcessingFragment(parcelable))
    } else {
        val product2 = viewModel.navigation as PremiumPlansNavigation
        parcelable = toParcelable(product)
        product2.navigateWithDirections(product2.navController, ActionPremiumPlansFragmentToPaymentFailedFragment(parcelable))
    }
}

/**
 * Returns with no logging or navigation when no purchase contains the product's id. Otherwise the
 * order is revenue event, optional trial event, awaited resolution, then navigation.
 */
suspend fun processPurchases(
    purchases: List<BillingPurchase>,
    viewModel: PremiumProcessingViewModel,
    userContext: UserContext,
    product: ProductData,
) {
    // When several purchases contain the id, only the first in list order is resolved.
    val match = purchases.firstOrNull { product.details.productId in it.productIds } ?: return
    val processPurchaseUseCase = viewModel.processPurchaseUseCase
    val storeProduct = product.googlePlayProduct
    // Revenue is in float units. For example, 4990000 micros becomes 4.99. The content type is the
    // product type followed by " complete".
    val params = arrayOf(
            "af_revenue" to (storeProduct.priceMicros / 1E06f),
            "af_content_type" to "${storeProduct.type} complete",
            "af_content_id" to storeProduct.sku,
            "af_currency" to storeProduct.currencyCode
        )
    val appsFlyer = processPurchaseUseCase.logger as AppsFlyerLogger
    AppsFlyerLib.getInstance().logEvent(appsFlyer.context, "af_purchase", mapOf(*params))
    // Comparing with true makes a null trialActive count as not active.
    if (product.details.trialActive == true) {
        appsFlyer.trackEvent("trial_activated", emptyMap())
    }
    // Navigation waits for this deferred result, so it never runs before resolution finishes.
    val outcome = processPurchaseUseCase.processor.resolvePurchase(userContext, match, storeProduct, emptyList()).await()
    if (outcome == ApiFailed) {
        (viewModel.navigation as PremiumProcessingNavigation).navigateToChannelsRoot()
    } else {
        val product2 = viewModel.navigation as PremiumProcessingNavigation
        // Any outcome other than ApiFailed posts the navigation task to the activity's UI thread.
        // That task gets the whole purchase list, not only the match.
        product2.activity.runOnUiThread(ProcessingNavigationTask(product2, product, purchases, 25))
    }
}

/**
 * Visit analytics go to both loggers on every call, before any routing. A pending product is
 * looked up only for a PendingPurchase or PurchaseIssue state. A found product routes to
 * processing or to the issue screen; otherwise the page task is launched.
 */
suspend fun refreshPremiumState(
    viewModel: PremiumViewModel,
    userContext: UserContext,
    navigation: PremiumNavigation,
) {
    val visitUseCase = viewModel.sendPremiumPageVisitAnalyticsUseCase
    (visitUseCase.logger as AppsFlyerLogger).trackEvent("premium_page_visit", emptyMap())
    (visitUseCase.screenLogger as CleverTapLogger).trackEvent("Premium Screen Visit")
    val state = viewModel.purchaseStateStream.value
    val productData = if (state is PendingPurchase || state is PurchaseIssue) {
        viewModel.getPendingProductUseCase.pendingProductFor(userContext)
    } else {
        null
    }
    if (productData == null) {
        // The task is launched in the view model's scope and not awaited, so this function returns
        // while the task runs.
        viewModel.viewModelScope.launch(block = PremiumPageTask(viewModel, null, 0))
    } else if (state == PendingPurchase) {
        val parcelable = toParcelable(productData)
        navigation.navigateWithDirections(navigation.navController, ActionPremiumPlansFragmentToPremiumProcessingFragment(parcelable))
    } else if (state is PurchaseIssue) {
        // The issue screen receives the cause carried by the PurchaseIssue state.
        navigation.navigateToPurchaseIssue(productData, state.cause)
    } else {
        viewModel.viewModelScope.launch(block = PremiumPageTask(viewModel, null, 0))
    }
}

/**
 * There are three silent or logged early exits: no items, an unknown content state and a disabled
 * state. None of them touches the loading flag.
 */
suspend fun togglePlayback(viewModel: ContentViewModel, scope: CoroutineScope) {
    val content = viewModel.items.value ?: return
    val state = viewModel.isContentEnabledForOfflineUseCase.value
    if (state == null) {
        viewModel.logger.warn("Playback cannot be toggled while content state is unknown")
        return
    }
    if (state == ContentState.DISABLED) {
        viewModel.logger.debug("togglePlayback: content state is disabled, doing nothing")
        return
    }
    // Loading is raised before the mixin call. In this function, only the Failure branch sets it
    // back to false.
    viewModel.isLoading.k(true)
    viewModel.logger.debug("Play/Pause clicked for " + content.describe())
    val mixin = viewModel.playAndGoToDetailMixin
    val navigation = viewModel.navigation
    val result = mixin.playAndGoToDetail(content, navigation)
    if (result is Success) {
        // The Success value is read as a Boolean. True means the mixin went to the detail page,
        // and false closes the context menu instead.
        if (result.value as Boolean) {
            viewModel.logger.debug("Play successful, navigated to " + content.describe() + " detail page.")
        } else {
            viewModel.logger.debug("Play/pause successful, closing context menu.")
            val nav2 = viewModel.navigation
            nav2.contextMenu.close()
        }
    } else if (result is Failure) {
        viewModel.isLoading.k(false)
        viewModel.logger.error("Play/pause failure for " + content.describe(), result.throwable)
    }
}

/**
 * The network type is parsed for each lookup. Ordinal 0 reads Wi-Fi values, ordinal 1 reads
 * cellular values, and any other ordinal yields a Failure.
 */
suspend fun resolveQuality(viewModel: QualitySettingsSelectorViewModel, networkTypeName: String) {
    val repository = viewModel.getSelectedQualityForNetworkTypeUseCase.repository
    // Ordinals 0 and 1 are the two supported network types.
    val selected = when (NetworkType.fromName(networkTypeName).ordinal) {
        0 -> repository.getWifiQuality()
        1 -> repository.getCellularQuality()
        else -> Failure(IllegalArgumentException(networkTypeName + " is an unrecognised network type"))
    }
    val available = viewModel.getAvailableQualitySettings.repository
    val availableSettings = when (NetworkType.fromName(networkTypeName).ordinal) {
        0 -> available.wifiQualityOptions.load()
        1 -> available.getCellularQualityOptions()
        else -> Failure(IllegalArgumentException(networkTypeName + " is an unrecognised network type"))
    }
    // selectedQuality is updated only when the combined result is Success. Any other result leaves
    // it unchanged and logs nothing.
    val combined = Result.combine(selected, availableSettings, QualityCombiner(19))
    if (combined is Success) {
        val info = combined.value as QualitySettingsInfo
        viewModel.selectedQuality.k(info)
    }
}
