/*
 * Runs one click action on the privacy settings screen, picked by the mode given at construction.
 * Mode 0 and the fallback for every other unlisted mode open member pages through the hosting
 * activity. Modes 2 and 3 open external pages through the navigation's browser launcher. Mode 1
 * asks for an ads consent update.
 */
package app.ui.settings

import app.consent.DataPreferencesDialogController
import browser.BrowserLauncher
import com.obrezo.app.ui.settings.PrivacySettingsFragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import navigation.ActivityNavigator
import app.navigation3.WebLinks
import scopes.ApplicationScope
import viewmodel.ConsentViewModel

class PrivacyActionHandler(
    val fragment: PrivacySettingsFragment,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            // The activity comes from the screen's navigator, and the cast fails if that navigator
            // is not an ActivityNavigator.
            0 -> WebLinks.openUrl(
                (fragment.viewModel.navigation.navigator as ActivityNavigator).activity,
                "https://www.streamapp.example/member/privacy",
                true,
            )

            1 -> {
                val viewModel = fragment.consentViewModelLazy.value as ConsentViewModel
                val authContext = viewModel.currentAuthContext()
                // Without an auth context the click does nothing: no request is made and nothing
                // is shown.
                if (authContext != null) {
                    // The requester and dialog controller are read before launching, so the
                    // coroutine works with the objects current at click time.
                    val useCase = viewModel.forceUpdatePersonalizedDataConsentUseCase
                    val adsConsentUpdateRequester = viewModel.adsConsentUpdateRequester
                    val dataPreferencesDialogController =
                        viewModel.navigation as DataPreferencesDialogController
                    (useCase.b as ApplicationScope).launch(useCase.c as CoroutineDispatcher) {
                        adsConsentUpdateRequester.requestUpdate(authContext, dataPreferencesDialogController)
                    }
                }
            }

            2 -> {
                val navigation = fragment.viewModel.navigation
                // Opens a fixed external privacy page through the navigation's browser launcher
                // instead of the activity.
                WebLinks.openInBrowser(
                    navigation.browserLauncher as BrowserLauncher,
                    "https://www.google.com/intl/en/privacy.html",
                )
            }

            3 -> {
                val navigation = fragment.viewModel.navigation
                // Same path as mode 2, with a different fixed page.
                WebLinks.openInBrowser(
                    navigation.browserLauncher as BrowserLauncher,
                    "https://admob.google.com/home/bidding/bidding-partners/",
                )
            }

            else -> WebLinks.openUrl(
                (fragment.viewModel.navigation.navigator as ActivityNavigator).activity,
                "https://www.streamapp.example/member/tos",
                true,
            )
        }
    }
}
