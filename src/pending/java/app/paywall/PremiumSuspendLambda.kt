/*
 * Extension functions on PremiumViewModel for refreshing, managing the subscription and opening
 * the premium SSO page.
 */
package app.paywall

import android.content.Intent
import android.net.Uri
import app.main.AppStore
import app.navigation3.WebLinks

suspend fun PremiumViewModel.refreshPremium() = dispatchRefresh()

internal suspend fun PremiumViewModel.openManageSubscription() {
    val analyticsUseCase = sendManageSubscriptionTapAnalyticsUseCase
    analyticsUseCase.appsFlyerLogger.logEvent("Manage_Subscription_Tapped", emptyMap())
    analyticsUseCase.cleverTapLogger.logEvent("Manage Subscription Tapped")
    // Null when nothing is loaded yet; a value of another type throws.
    val subscription = (liveData.value as PremiumProductsInfo?)
    when {
        // Purchases made in this app open the store's subscriptions page in a new activity; all
        // others open the SSO manage URL in-app.
        subscription != null && subscription.wasPurchasedFromThisApp -> {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
            navigation.activity.startActivity(intent)
        }
        else -> {
            val presentedUrl = getManageSubscriptionSsoUrlUseCase(userContext)
            WebLinks.open(navigation.navController, presentedUrl, false)
        }
    }
}

internal suspend fun PremiumViewModel.openPremiumSsoUrl() {
    val presentedUrl = getPremiumSsoUrlUseCase(userContext)
    // Amazon builds open the URL outside the app; all other stores use in-app navigation.
    when (appStore) {
        AppStore.AMAZON -> WebLinks.openExternally(navigation.activity, presentedUrl)
        else -> WebLinks.open(navigation.navController, presentedUrl, false)
    }
}
