package com.obrezo.app.ui.premium

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.paywall.BufferStatus
import app.paywall.PremiumPlansViewModel
import app.paywall.Subscriptions
import app.premium.plans.showPremiumScreen
import app.ui.components.LoadingIndicator

/**
 * The plan picker's content from the view model's state: a loading bar while the plans load, then
 * the plans (nothing when none is on offer); a plan's button starts its purchase.
 */
@Composable
fun PremiumPlansScreen(viewModel: PremiumPlansViewModel) {
    val state by viewModel.state.observeAsState(BufferStatus)
    val plans = (state as? Subscriptions)?.list
    if (plans != null && plans.isNotEmpty()) {
        showPremiumScreen(false, plans, (state as Subscriptions).offerExpiresIn, viewModel::onPlanSelected,
            viewModel::toTermsOfService, viewModel::toPrivacyPolicy)
    } else if (state === BufferStatus) {
        LoadingIndicator()
    }
}
