/*
 * Passes a switch's new checked state to the settings view model. Each change launches a coroutine
 * in viewModelScope that writes the value through SettingsUpdateCoroutine.
 */
package app.ui.settings

import android.widget.CompoundButton

import androidx.lifecycle.viewModelScope

import app.settings.SettingsUpdateCoroutine
import com.obrezo.app.ui.settings.SettingsFragment

import kotlinx.coroutines.launch

/**
 * A toggleKind of 0 stores the screen-lock (keep screen on) setting. Any other value stores the
 * now-playing info setting.
 */
class SettingsToggleListener(
    private val fragment: SettingsFragment,
    private val toggleKind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (toggleKind) {
            0 -> {
                val viewModel = fragment.viewModel
                // isChecked comes from the callback argument, not a later read of the button, so
                // it is the state that triggered this change.
                viewModel.viewModelScope.launch { SettingsUpdateCoroutine(viewModel, isChecked).setKeepScreenOn() }
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { SettingsUpdateCoroutine(viewModel, isChecked).setDisplayNowPlayingInfo() }
            }
        }
    }
}
