/*
 * Bundles nine unrelated suspending routines behind one invoke operator and picks one by taskId: a
 * Google Play or web premium purchase, network-request callbacks bridged into a producer channel,
 * several flow collections, collector runs that dispose a handle afterwards, a repeating offset
 * animation, a snapshot flow collection and a quality-settings load. The untyped fields owner,
 * receiver and input mean something different for each taskId. Each routine casts them to the
 * types it needs, so a holder whose fields don't match its taskId throws ClassCastException when
 * invoked.
 */
package app.paywall

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import app.billing.VerifyStatus
import app.callbacks.AwaitCloseAction
import app.callbacks.ConstraintStateCallback
import app.callbacks.UnregisterAction
import app.common.PairCombiner
import app.compose.StateReader
import app.coroutine.ChildScopeRunner
import app.coroutine.DispatchingCollector
import app.member.toMember
import app.navigation3.PremiumNavigation
import app.navigation3.launchPurchaseFlow
import app.premium.plans.ActionPremiumFragmentToPremiumProcessingFragment
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.settings.AudioQualitySettingsInfo
import app.settings.SettingsViewModel
import app.store.AppStore
import com.obrezo.app.ui.premium.toParcelable
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Several suspending blocks sharing one holder; [taskId] selects which one runs.
 */
class ResumableBlock(
    val owner: Any?,
    val receiver: Any?,
    val input: Any?,
    val taskId: Int,
) {
    /**
     * Leaves owner and receiver null, so it fits only routines that read neither of them, such as
     * the default quality-settings branch, which reads only input.
     */
    constructor(taskId: Int, input: Any?) : this(null, null, input, taskId)

    /**
     * Leaves owner null, which suits routines that read only receiver and input, such as taskIds
     * 0, 1, 3 and 7.
     */
    constructor(receiver: Any?, input: Any?, taskId: Int) : this(null, receiver, input, taskId)

    /**
     * Fixes taskId at 3 and stores the flow as receiver and the mapping as input, the two values
     * that collectTaggedPair casts back.
     */
    constructor(flow: Flow<*>, mapping: cb.l_2) : this(null, flow, mapping, 3)

    /**
     * The argument is used only by taskIds 1, 3, 6 and 7. TaskId 0 takes its SKU from input
     * instead, and any taskId other than 0 to 7 runs the quality-settings load.
     */
    suspend operator fun invoke(it: Any?) {
        when (taskId) {
            0 -> purchaseProduct(input as String?)
            1 -> awaitNetworkConstraint(it as ProducerScope<*>)
            2 -> emitProductQuery()
            3 -> collectTaggedPair(it as FlowCollector<*>)
            4 -> runCollectorJob()
            5 -> runCollectorSource()
            6 -> runSliderAdjust(it as Float?)
            7 -> runComposeScope(it as CoroutineScope)
            else -> resolveQualitySettings(input as SettingsViewModel)
        }
    }

    /**
     * Returns early, with a log line, when no member is signed in or the state is already premium.
     * Only after both checks does it record the checkout analytics event and choose a product.
     */
    private suspend fun purchaseProduct(sku: String?) {
        val viewModel = receiver as PremiumViewModel
        val logger = viewModel.logger
        val account = viewModel.currentAccount()
        val member = if (account != null) toMember(account) else null
        val logPrefix = "purchaseProduct(sku=" + (sku ?: "[null]")
        if (member == null) {
            logger.warn("$logPrefix: no member logged in")
            return
        }
        // A null state passes this check, so a missing UI state does not block the purchase.
        val state = viewModel.premiumState.d() as PremiumUiState?
        if (state?.status == PremiumStatus.ACTIVE_PREMIUM) {
            logger.warn("$logPrefix: already premium.")
            return
        }
        viewModel.sendInitiatedCheckoutAnalyticsUseCase.execute()
        // A null sku falls back to the default product. An sku with no match leaves product null,
        // which sends the flow to the web path below, as any store other than Google Play does.
        val product = if (sku != null) {
            viewModel.products.firstOrNull { it.details.sku == sku }
        } else {
            viewModel.defaultProduct
        }
        val appStore = viewModel.appStore
        if (appStore != AppStore.GOOGLE_PLAY || product == null) {
            val availability = if (product != null) "available" else "unavailable"
            logger.info("$logPrefix: Starting web purchase. Product: $availability appStore: ${viewModel.appStore}")
            // The web purchase runs as a separate coroutine in viewModelScope, so this method
            // returns without waiting for it.
            viewModel.viewModelScope.launch(block = PaywallTask(viewModel, null, 2))
            return
        }
        logger.info("$logPrefix: Starting Google Play purchase flow")
        val navigation = viewModel.navigation as PremiumNavigation
        // Suspends until the Play flow reports a verification status. Only VERIFIED moves on to
        // the processing screen; every other status shows the failure screen for this product.
        val status = launchPurchaseFlow(
            navigation,
            member,
            product.details,
            navigation.purchaseHost,
            navigation.purchaseSettings,
            navigation.purchaseCallbacks,
        )
        when (status) {
            VerifyStatus.VERIFIED -> {
                val premiumNavigation = viewModel.navigation as PremiumNavigation
                premiumNavigation.navigate(
                    premiumNavigation.navController,
                    ActionPremiumFragmentToPremiumProcessingFragment(product.toParcelable()),
                )
            }

            else -> (viewModel.navigation as PremiumNavigation).showPurchaseFailure(product, null)
        }
    }

    /**
     * Closes the channel at once when there is no request. Otherwise it registers a callback that
     * receives the child job and the producer. From API 30 a helper registers it and returns the
     * unregister action; below that, registration happens here. awaitClose then keeps the producer
     * open and runs the unregister action once the channel closes.
     */
    private suspend fun awaitNetworkConstraint(producer: ProducerScope<*>) {
        val controller = input as ya.d_2
        val connManager = controller.a
        val request = (receiver as ta.e_2).a()
        if (request == null) {
            producer.close()
            return
        }
        // Launched in the producer's scope, so this job is cancelled when the producer finishes.
        val timeoutJob = producer.launch(block = ChildScopeRunner(controller, producer, null, 20))
        val onConstraintState = ConstraintStateCallback(19, timeoutJob, producer)
        val unregister: UnregisterAction
        if (Build.VERSION.SDK_INT >= 30) {
            unregister = ya.g.a.a(connManager, request, onConstraintState)
        } else {
            val networkCallback = ab.h_2(onConstraintState)
            // Set only after registerNetworkCallback returns, so the unregister action receives
            // false when registration threw.
            val isRegistered = Ref.BooleanRef()
            try {
                ta.w_2.e().a(ya.i_2.a, "NetworkRequestConstraintController register callback")
                connManager.registerNetworkCallback(request, networkCallback)
                isRegistered.element = true
            } catch (e: RuntimeException) {
                val name = e.javaClass.name
                // Only a callback limit is tolerated; report the constraint as not met then.
                if (!name.contains("TooManyRequestsException")) {
                    throw e
                }
                ta.w_2.e().b(
                    ya.i_2.a,
                    "NetworkRequestConstraintController couldn't register callback",
                    e,
                )
                onConstraintState.invoke(ya.b_2(7))
            }
            unregister = UnregisterAction(isRegistered, connManager, networkCallback, 4)
        }
        producer.awaitClose(AwaitCloseAction(unregister))
    }

    /**
     * Collects the flow that owner builds for spec and hands each emission to a collector that
     * also holds input and spec.
     */
    private suspend fun emitProductQuery() {
        val spec = receiver as cb.p_2
        (owner as gb.k_2).j(spec).collect(DispatchingCollector(26, input as ya.f_2, spec))
    }

    private suspend fun collectTaggedPair(collector: FlowCollector<*>) {
        (receiver as Flow<*>).collect(DispatchingCollector(27, collector, input as cb.l_2))
    }

    /**
     * Disposes input only after the owner's call returns normally. There is no finally here, so a
     * throw from that call skips the dispose.
     */
    private suspend fun runCollectorJob() {
        (owner as d0.k_2).a(receiver as d0.l_2)
        (input as DisposableHandle?)?.dispose()
    }

    /**
     * Same ordering as runCollectorJob: a throw from the owner's call skips the dispose.
     */
    private suspend fun runCollectorSource() {
        (owner as d0.k_2).a(receiver as d0.j)
        (input as DisposableHandle?)?.dispose()
    }

    /**
     * offset is the same Animatable as node.P. It is snapped to 0 before the animation and again
     * in finally, so it also resets on cancellation. A null target returns before any snap.
     */
    private suspend fun runSliderAdjust(target: Float?) {
        val node = input as z.l1_2
        val offset = node.P
        if (target == null) {
            return
        }
        val initialDelayMillis = node.G
        val velocity = node.H
        // Duration in milliseconds to cover the target distance at the given velocity.
        val durationMillis = ceil(target / (abs(w2.l_2.v(node).R.Z(velocity)) / 1000.0f)).toInt()
        // Worked through: a converted velocity of magnitude 60 per second is 0.06 per millisecond,
        // so a target of 300 gives ceil(300 / 0.06) = 5000 ms. The third argument works out to
        // 1200 minus the initial delay, for example 1000 for a delay of 200.
        val spec = x.q0_2(
            TweenSpec(durationMillis, 1200, x.x_2.b),
            RepeatMode.Restart,
            (-1200 + initialDelayMillis) * -1,
        )
        offset.snapTo(0.0f)
        try {
            node.P.animateTo(target, spec)
        } finally {
            offset.snapTo(0.0f)
        }
    }

    private suspend fun runComposeScope(scope: CoroutineScope) {
        // Suspends for as long as the snapshot flow is collected. Each new value read from the
        // receiver is passed to a collector that also holds the animatable and the caller's scope.
        snapshotFlow(StateReader(receiver as h1.x2_2, 1))
            .collect(DispatchingCollector(28, input as Animatable<*, *>, scope))
    }

    private suspend fun resolveQualitySettings(viewModel: SettingsViewModel) {
        val cellular = viewModel.getPreferredQualitySettingCellularUseCase.repository.getCellularQuality()
        val wifi = viewModel.getPreferredQualitySettingWifiUseCase.repository.getWifiQuality()
        // On Success the combined value is pushed into qualitySettings, and on Failure the error
        // is logged. A result that is neither changes nothing.
        val combined = Result.combine(cellular, wifi, PairCombiner(20))
        if (combined is Success<*>) {
            viewModel.qualitySettings.k(combined.value as AudioQualitySettingsInfo)
        }
        if (combined is Failure) {
            viewModel.logger.error("Failed to load quality settings.", combined.error)
        }
    }
}
