package callbacks

import android.view.View
import app.settings.HiddenScreenState
import app.settings.ModeSelected
import app.settings.SavedStateStore
import app.ui.settings.modeOptions
import com.obrezo.app.ui.settings.SettingsFragment

/**
 * Shows the settings screen's external media control state (kind 16): Hidden hides the section,
 * a loading state shows its spinner, and a chosen mode shows the mode's title.
 */
class FragmentCallback(private val fragment: SettingsFragment, val kind: Int) : (Any?) -> Unit {

    override fun invoke(state: Any?) {
        val binding = fragment.binding
        binding.mediaControlPreferencesContainer.visibility = if (state is HiddenScreenState) View.GONE else View.VISIBLE
        binding.mediaControlTypeProgressBar.visibility = if (state is SavedStateStore) View.VISIBLE else View.GONE
        binding.mediaControlModeTextView.visibility = if (state is ModeSelected) View.VISIBLE else View.GONE
        if (state is ModeSelected) {
            modeOptions.firstOrNull { it.mode == state.mode }?.let { binding.mediaControlModeTextView.setText(it.titleResId) }
        }
    }
}
