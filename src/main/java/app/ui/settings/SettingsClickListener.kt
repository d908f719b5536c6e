/*
 * Routes a click on one settings control to its action, chosen by the integer fixed when the
 * listener is built. Most branches cast the fragment's view model navigation to
 * SettingsNavigation, so a different navigation type throws ClassCastException. Branches either
 * navigate within the settings graph, open a web page through WebLinks, finish the activity, or
 * start a coroutine in viewModelScope, which ties that work to the view model's lifetime rather
 * than the view's.
 */
package app.ui.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.forms.ContactFormFragmentArgs
import app.navigation3.SettingsNavigation
import app.navigation3.WebLinks
import app.settings.ActionCoroutine
import app.settings.PushNotificationClickHandler
import app.settings.UpdateObserverCoroutine
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R
import kotlinx.coroutines.launch
import onboarding.OnboardingDestination
import onboarding.OnboardingNavigator

// Handles clicks on the settings screen; action selects which control was clicked.
class SettingsClickListener(val fragment: SettingsFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(fragment) {
            when (action) {
                // Actions 0 and 2 both go through OnboardingNavigator and differ only in
                // destination.
                0 -> OnboardingNavigator.navigate(
                        (viewModel.navigation as SettingsNavigation).navController,
                        OnboardingDestination.ToOptionalPostponedRegistration)
                1 -> {
                    // Copied to a local so the launched lambda captures the view model itself
                    // rather than reading it through the fragment later.
                    val viewModel = viewModel
                    viewModel.viewModelScope.launch { ActionCoroutine(viewModel).invoke() }
                }
                2 -> OnboardingNavigator.navigate(
                        (viewModel.navigation as SettingsNavigation).navController,
                        OnboardingDestination.ToOnboardingLogin)
                3 -> (viewModel.navigation as SettingsNavigation).navController
                        .navigate(R.id.action_global_premium, null, null)
                4 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    val navController = navigation.navController
                    QualitySettingsSelectorFragmentArgs("cellular")
                    val bundle = Bundle()
                    // The bundle key must be "networkType", the one
                    // QualitySettingsSelectorFragmentArgs.fromBundle requires, or the destination
                    // fails with IllegalArgumentException; branch 5 differs only in passing
                    // "wifi".
                    bundle.putString("networkType", "cellular")
                    navigation.navigate(navController, R.id.action_settingsFragment_to_qualitySettingsSelectorFragment, bundle)
                }
                5 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    val navController = navigation.navController
                    QualitySettingsSelectorFragmentArgs("wifi")
                    val bundle = Bundle()
                    bundle.putString("networkType", "wifi")
                    navigation.navigate(navController, R.id.action_settingsFragment_to_qualitySettingsSelectorFragment, bundle)
                }
                6 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    navigation.navigate(navigation.navController,
                            R.id.action_settingsFragment_to_externalMediaPreferencesFragment, null)
                }
                7 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    // The contact form gets the localized settings label and a false flag, packed
                    // via ContactFormFragmentArgs.toBundle.
                    navigation.navController.navigate(R.id.action_global_contact,
                            ContactFormFragmentArgs(navigation.activity.getString(R.string.nav_settings), false).toBundle(), null)
                }
                8 -> WebLinks.open((viewModel.navigation as SettingsNavigation).navController,
                        "https://www.station.example/about", true)
                // Unlike branch 8, branches 9 and 10 open through the root navigation's controller
                // instead of the settings one.
                9 -> WebLinks.open((viewModel.navigation as SettingsNavigation).rootNavigation.navController,
                        "https://www.station.example/member/tos", true)
                10 -> WebLinks.open((viewModel.navigation as SettingsNavigation).rootNavigation.navController,
                        "https://www.station.example/member/privacy", true)
                11 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    navigation.navigate(navigation.navController,
                            R.id.action_settingsFragment_to_privacySettingsFragment, null)
                }
                12 -> {
                    val navigation = viewModel.navigation as SettingsNavigation
                    navigation.navigate(navigation.navController,
                            R.id.action_settingsFragment_to_offlineSettingsFragment, null)
                }
                13 -> {
                    val activity = (viewModel.navigation as SettingsNavigation).activity
                    // The result must be set before finishing, because Android delivers only a
                    // result set before the activity finishes.
                    activity.setResult(2)
                    activity.finishAndRemoveTask()
                }
                // When isRestored is true, logout waits for confirmation by raising the
                // showLogoutDialog flag; otherwise the logout coroutine starts immediately.
                14 -> if (isRestored) {
                    showLogoutDialog.value = true
                } else {
                    val viewModel = viewModel
                    viewModel.viewModelScope.launch { UpdateObserverCoroutine(viewModel).logOut() }
                }
                else -> {
                    val viewModel = viewModel
                    viewModel.viewModelScope.launch { PushNotificationClickHandler(viewModel).onPushNotificationsClick() }
                }
            }
        }
    }
}
