/*
 * Callback that reacts to a new UserContext by refreshing the target view model chosen by kind.
 * Kind 0 reloads the preferences UI. Kind 1 starts the three account observers. Any other kind
 * publishes personal info, then starts the settings loaders and observers. Every launch uses
 * viewModelScope, so this work is cancelled together with the view model.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.account.accountInfo
import app.account.isPremiumMember
import app.main.BaseViewModel
import app.user.ExpiredContext
import app.user.UserContext
import kotlinx.coroutines.launch

internal class StateChangeHandler(
    private val target: BaseViewModel,
    private val kind: Int,
) : Function1<UserContext, Unit> {

    override fun invoke(authContext: UserContext) {
        when (kind) {
            0 -> {
                val vm = target as ExternalMediaPreferencesViewModel
                // Kind 0 ignores the context's contents and only triggers a reload.
                vm.viewModelScope.launch { vm.loadUiState() }
            }
            1 -> {
                val vm = target as MyAccountViewModel
                // Observer kinds 0, 1 and 2 cover premium access, favorites playlist and legacy
                // external media updates.
                vm.viewModelScope.launch { PremiumObserverCoroutine(vm, 0).invoke() }
                vm.viewModelScope.launch { PremiumObserverCoroutine(vm, 1).invoke() }
                vm.viewModelScope.launch { PremiumObserverCoroutine(vm, 2).invoke() }
            }
            else -> {
                val vm = target as SettingsViewModel
                // Set synchronously before any loader starts; isUnregistered is true only for an
                // ExpiredContext.
                vm.overviewState.setValue(
                    PersonalInfo(
                        emailAddress = authContext.accountInfo().email,
                        isPremium = authContext.isPremiumMember(),
                        isUnregistered = authContext is ExpiredContext,
                    ),
                )
                vm.viewModelScope.launch { SettingsStateLoader(vm).loadKeepScreenOn() }
                // Only one skip-ruleset observer runs at a time
                vm.loadJob?.cancel()
                // The job is stored so the next call can cancel this observer before it starts
                // another.
                vm.loadJob = vm.viewModelScope.launch {
                    UpdateObserverCoroutine(vm).observeSkipRuleset()
                }
                // These loaders run concurrently, and none of them waits for another to finish.
                vm.viewModelScope.launch { SettingsStateLoader(vm).loadDisplayNowPlayingInfo() }
                vm.viewModelScope.launch { vm.loadCurrentSelectedCellularQuality() }
                // Called directly rather than launched, so it runs before this invoke returns.
                PushNotificationClickHandler(vm).restartObservers()
                vm.viewModelScope.launch { SettingsStateLoader(vm).loadGoToDetailOnTuneIn() }
            }
        }
    }
}
