/*
 * Reacts to values observed by the privacy settings screen, choosing its behaviour from the mode
 * given at construction. Mode 0 swaps each marketing switch for a progress bar while consent data
 * loads, then resyncs both switches from the view model's preferences. Any other mode redraws the
 * policy text.
 */
package app.ui.settings

import android.view.View
import com.obrezo.app.ui.binding.FragmentPrivacySettingsBinding as PrivacySettingsBinding
import com.obrezo.app.ui.settings.PrivacySettingsFragment
import consent.LoadingState as ConsentState

class PrivacyObserver(val fragment: PrivacySettingsFragment, val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Only LOADING counts as loading; null or any other state shows the switches and
                // hides both progress bars.
                val state = value as ConsentState?
                val isLoading = state == ConsentState.LOADING
                val binding = fragment.binding as PrivacySettingsBinding
                binding.offersAndPromotionsSwitch.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.newslettersSwitch.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.offersAndPromotionsProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                binding.newslettersProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

                val switches = fragment.binding as PrivacySettingsBinding
                // Listeners are detached before isChecked is set so that syncing from preferences
                // does not fire a toggle as if the user had changed it; fresh listeners are
                // attached afterwards with 0 for offers and 1 for newsletters.
                switches.offersAndPromotionsSwitch.setOnCheckedChangeListener(null)
                switches.newslettersSwitch.setOnCheckedChangeListener(null)
                // Missing preferences leave both switches off, since a null preferences value
                // compares unequal to true.
                switches.offersAndPromotionsSwitch.isChecked =
                    fragment.viewModel.preferences?.marketingAndPromotions == true
                switches.newslettersSwitch.isChecked =
                    fragment.viewModel.preferences?.newsletters == true
                switches.offersAndPromotionsSwitch.setOnCheckedChangeListener(PrivacyToggleListener(fragment, 0))
                switches.newslettersSwitch.setOnCheckedChangeListener(PrivacyToggleListener(fragment, 1))
            }

            else -> {
                // The cast only checks the type; the value itself is ignored and the policy text
                // is rebuilt on every emission.
                value as Boolean?
                fragment.bindPolicyText()
            }
        }
    }
}
