package consent

import androidx.lifecycle.viewModelScope

import app.user.ExpiredContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow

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
}
