/*
 * Turns premium pass, closable banner and connectivity updates into one nullable banner state,
 * published as LiveData, and routes banner taps. restartUpdates combines the three flows in
 * viewModelScope and asks subclasses to refresh after each new state. The lateinit use cases and
 * navigation must be set before restartUpdates or handleTap run. Clearing the view model cancels
 * the running collection.
 */
package premium.banner

import account.PremiumPassManager
import analytics.SendPremiumUpsellTapAnalyticsUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.ClosableBannerManager
import closebanner.CloseBannerUseCase
import app.session.OnUserConnectivityModeUpdateUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.connectivity2.OnlineMode
import app.log.TaggedLogger
import origin.Origin
import updates.UpdateUseCase
import upsell.CustomPremiumUpsellViewModel

abstract class BasePremiumUpsellViewModel : ViewModel() {

    private val logger = TaggedLogger("BasePremiumUpsellViewModel")

    /**
     * Null means no banner is shown, which is the state until the combined flows first produce a
     * value.
     */
    private val _viewState = MutableLiveData<UpsellBannerValue?>(null)
    val viewState: LiveData<UpsellBannerValue?> = _viewState

    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: PremiumUpsellNavigation
    lateinit var sendPremiumUpsellTapAnalyticsUseCase: SendPremiumUpsellTapAnalyticsUseCase
    lateinit var onPremiumPassUpdateUseCase: UpdateUseCase
    lateinit var onClosableBannerUpdateUseCase: UpdateUseCase
    lateinit var onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase
    lateinit var closeBannerUseCase: CloseBannerUseCase

    /**
     * Holds the one collection that writes _viewState, so a restart can stop the old one.
     */
    private var updateJob: Job? = null

    override fun onCleared() {
        cancelJob()
    }

    /**
     * Open so subclasses can stop their own work as well, since onCleared goes through this
     * method.
     */
    open fun cancelJob() {
        updateJob?.cancel()
    }

    // Standard banners are hidden while there is no data connection
    open fun isStandardBanner(): Boolean = this !is CustomPremiumUpsellViewModel

    abstract suspend fun refresh()

    fun restartUpdates() {
        // Cancelling first keeps two collectors from writing the state in turn.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // The casts throw if a source is of some other type.
            val premiumPassManager = onPremiumPassUpdateUseCase.source as PremiumPassManager
            val premiumPassUpdates = premiumPassManager.premiumPassFlow.distinctUntilChanged()
            val closableBannerManager = onClosableBannerUpdateUseCase.source as ClosableBannerManager

            // combine emits only after all three flows have emitted once, then on any change; the
            // collector takes values one at a time, so refresh finishes before the next one.
            combine(
                premiumPassUpdates,
                closableBannerManager.closableBannerFlow,
                onUserConnectivityModeUpdateUseCase.state
            ) { premiumPass, upselBannerValueUpdate, connectivityMode ->
                Triple(premiumPass, upselBannerValueUpdate, connectivityMode)
            }.collect { (premiumPass, upselBannerValueUpdate, connectivityMode) ->
                _viewState.value = when {
                    // A missing pass or banner value hides the banner whatever the connectivity.
                    premiumPass == null || upselBannerValueUpdate == null -> {
                        logger.debug("premiumPassAndConnectivity: null")
                        null
                    }

                    // An offline mode hides a standard banner but not a custom one; a null mode
                    // leaves the banner shown.
                    isStandardBanner() && connectivityMode != null && connectivityMode !is OnlineMode -> {
                        logger.debug("connectivityModeManager.modeFlow: $connectivityMode, returning null")
                        null
                    }

                    else -> upselBannerValueUpdate
                }
                // Subclasses rebuild their content around the new banner state.
                refresh()
            }
        }
    }

    fun handleTap(target: BannerTarget) {
        when (target) {
            BannerTarget.PremiumBanner -> {
                // With no state or no pass, the tap does nothing.
                val premiumBanner = viewState.value as PremiumBanner?
                premiumBanner?.premiumPass?.let { premiumPass ->
                    navigation.openPremiumPassScreen(premiumPass.id)
                }
            }

            BannerTarget.PremiumBannerX -> {
                // Launched in viewModelScope, so the close is cancelled if the view model is
                // cleared first.
                viewModelScope.launch {
                    closeBannerUseCase.bannerRepository.closeBanner()
                }
            }

            BannerTarget.Upsell -> {
                val analyticsUseCase = sendPremiumUpsellTapAnalyticsUseCase
                // A TrialBanner state logs the trial event names and any other state logs the
                // premium names, both before navigating.
                val isTrial = viewState.value is TrialBanner
                val origin = getOrigin()
                val eventTracker = analyticsUseCase.eventTracker
                val eventName = if (isTrial) "Start_Trial_Tapped" else "Premium_Banner_Tapped"
                analyticsUseCase.analytics.logEvent(eventName, mapOf("Origin" to origin.analyticsName))
                if (isTrial) {
                    eventTracker.logEvent("Start Trial Tapped")
                } else {
                    eventTracker.logEvent("Premium Banner Tapped")
                }
                navigation.openPremiumScreen()
            }
        }
    }

    /**
     * Its analyticsName becomes the Origin value of the tap event.
     */
    abstract fun getOrigin(): Origin
}
