package callbacks

import app.ui.binding.SettingsBinding
import com.obrezo.app.ui.settings.SettingsFragment

/**
 * Follows offline mode on the settings screen (kind 19): the cellular and Wi-Fi quality choices
 * come from the service, so their rows take no clicks while the app is offline.
 */
class FragmentBindingCallback(val kind: Int, private val fragment: SettingsFragment, private val binding: SettingsBinding) :
    (Any?) -> Unit {

    override fun invoke(offline: Any?) {
        val online = offline != true
        binding.cellQualityRelativeLayout.isEnabled = online
        binding.wifiQualityRelativeLayout.isEnabled = online
    }
}
