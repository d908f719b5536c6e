package com.obrezo.app.ui.premium

import android.view.View
import app.billing.FreeTrialOffer
import app.billing.PercentOffOffer
import app.paywall.PassState
import app.paywall.PremiumProductsInfo
import app.ui.components.PrimaryButton
import com.obrezo.jr.R
import databinding.FragmentPremiumBinding

/**
 * The premium screen's content for [info] (the premium products observer, the R8 bag
 * `DispatchingFunction`'s kind 8): an active membership's texts, else the upsell for the banner's
 * offer, whose button runs [onSubscribe]. The member's subscription names no plan term, so the
 * membership text does not mention the plan; a renewal date means the subscription renews.
 */
internal fun FragmentPremiumBinding.showProductsInfo(info: PremiumProductsInfo, onSubscribe: () -> Unit) {
    val context = root.context
    progress.visibility = View.GONE
    content.visibility = View.VISIBLE
    val active = info.premiumState == PassState.ACTIVE_PREMIUM
    premiumUpsell.visibility = if (active) View.GONE else View.VISIBLE
    premiumActiveContentContainer.visibility = if (active) View.VISIBLE else View.GONE
    if (active) {
        subscriptionText.setText(R.string.your_subscription_is)
        renewalDateTextView.text = info.renewalDate
        val texts = listOf(activeText, renewalDateTextView, renewalDateLabelTextView, expirationDateLabelTextView,
            termEndingDateLabelTextView, youreListeningText, enjoyText, usedIosAccount, usedAnotherAccount,
            loadingSpinner, gettingDetailsText)
        fun showOnly(vararg shown: View) = texts.forEach { it.visibility = if (it in shown) View.VISIBLE else View.GONE }
        val dateLabel = if (info.renewalDate != null) renewalDateLabelTextView else expirationDateLabelTextView
        when {
            // Without the subscription only the loading texts show.
            info.transactionState == null -> showOnly(gettingDetailsText, loadingSpinner)
            info.currentNetworkInApp -> showOnly(activeText, renewalDateTextView, youreListeningText, enjoyText, dateLabel)
            info.isPurchasedOniTunes ->
                showOnly(activeText, renewalDateTextView, youreListeningText, enjoyText, usedIosAccount, termEndingDateLabelTextView)
            // Bought elsewhere, neither on iOS nor on Android: the other app by name when it is known.
            !info.isPurchasedOnGooglePlay -> {
                showOnly(activeText, renewalDateTextView, youreListeningText, enjoyText, usedAnotherAccount, termEndingDateLabelTextView)
                usedAnotherAccount.text = info.currentSubscriptionName?.let { context.getString(R.string.please_use_xapp_to_manage_plan, it) }
                    ?: context.getString(R.string.your_premium_purchased_by_another_app)
            }
            info.isTransactionInProgress -> showOnly(activeText, renewalDateTextView, youreListeningText, enjoyText, dateLabel)
            else -> {
                renewalDateLabelTextView.visibility = if (dateLabel == renewalDateLabelTextView) View.VISIBLE else View.GONE
                expirationDateLabelTextView.visibility = if (dateLabel == expirationDateLabelTextView) View.VISIBLE else View.GONE
            }
        }
    } else {
        val offer = info.banner
        // An ended free access takes priority over a free trial offer for the heading.
        val ended = info.premiumActive
        premiumBadge.setImageResource(if (offer is FreeTrialOffer) R.drawable.premium_badge_trial else R.drawable.premium_badge_full_access)
        offerHeading.text = when {
            ended -> context.getString(R.string.free_access_ended)
            offer is FreeTrialOffer -> context.getString(R.string.activate_your_x_day_free_trial, offer.days)
            else -> context.getString(R.string.subscribers_get)
        }
        purchaseHeading.visibility = if (ended || offer is FreeTrialOffer) View.VISIBLE else View.GONE
        purchaseHeading.text = context.getString(if (ended && offer is FreeTrialOffer) R.string.subscribe_to_enjoy_benefits else R.string.subscribers_get)
        val ctaText = when (offer) {
            is FreeTrialOffer -> context.getString(R.string.start_xdays_day_free_trial, offer.days)
            is PercentOffOffer -> context.getString(R.string.subscribe_now_at_x_pct_off, offer.percent)
            else -> context.getString(R.string.subscribe_now)
        }
        ctaButton.setContent { PrimaryButton(ctaText, onSubscribe) }
    }
}
