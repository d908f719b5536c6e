package consent

import androidx.lifecycle.viewModelScope

import app.user.ExpiredContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.consent.DataPreferences
import app.resolve.Success
import app.user.UserContextBase
import datapreferences.DataPreferencesNavigation

class DataPreferencesViewModel : DataPreferencesBaseViewModel() {
    private var toggleJob: Job? = null

    val mutableChecked: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val checkedFlow: MutableStateFlow<Boolean> = mutableChecked

    override fun updateToggle(toggle: ConsentType, setting: Boolean): Boolean {
        val isToggleChanged = super.updateToggle(toggle, setting)
        val preferences = this.preferences

        if (preferences != null && preferences.newsletters != null && preferences.marketingAndPromotions != null) {
            // Cancelling the pending job restarts the one-second wait, so a burst of toggles leads
            // to one sync after the last change.
            toggleJob?.cancel()
            toggleJob = viewModelScope.launch(
                block = PreferenceUpdateCoroutine(this, 0)
            )
        }

        val requireUserContext2 = getUserContextBase()
        if (requireUserContext2 is ExpiredContext) {
            val ordinal = toggle.ordinal
            // Ordinals 0 and 1 are newsletters and marketing; only a real change under an expired
            // context raises the checked flag.
            if ((ordinal == 0 || ordinal == 1) && isToggleChanged) {
                viewModelScope.launch(
                    block = PreferenceUpdateCoroutine(this, 2)
                )
            }
        }

        return isToggleChanged
    }

    // The privacy settings screen's names for the members above: the member's context comes with
    // the screen tracker, the load and the save with the two use cases.
    var analytics: app.analytics.LoginAnalytics? = null
    var screenTracker: app.user.usecase.OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var getDataPreferences: usecases.GetDataPreferencesUseCase?
        get() = taskDispatcher
        set(value) { taskDispatcher = value }
    var consentManager: usecases.SubmitDataPreferencesUseCase?
        get() = remoteConfigManager
        set(value) { remoteConfigManager = value }

    /** The member's choices, published with each loading state. */
    val dataPreferences: LiveData<DataPreferences?> = loadingState.map { preferences }

    /** Loads the stored choices once the member's context is known; a guest has none. */
    suspend fun loadDataPreferences() {
        val user = onUserContextUpdateUseCase.state.userContextFlow.filterNotNull().first()
        val result = if (user is UserContextBase) taskDispatcher?.load(user) else null
        if (result is Success) updatePreferences(result.value)
    }

    fun navigationOnUserContext(navigation: DataPreferencesNavigation) = setNavigation(navigation)

    fun onAdProviderNameClicked() = onAdProviderLinkClicked()

    fun onPartnersClicked() = onPartnersLinkClicked()

    /** A switch of the privacy settings screen: the choice is saved as the dialog's toggles are. */
    fun updateConsent(toggle: ConsentType, setting: Boolean) {
        updateToggle(toggle, setting)
    }
}
