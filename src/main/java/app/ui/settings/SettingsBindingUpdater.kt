/*
 * Pushes loaded settings data into the settings screen binding, with kind, fixed at construction,
 * choosing which model type is expected and which views it updates. Each branch casts the untyped
 * model to that kind's type, so a mismatched model throws ClassCastException. The text branches
 * swap their progress bars for the loaded values.
 */
package app.ui.settings

import android.view.View
import app.settings.AudioQualitySettingsInfo
import app.settings.PersonalInfo
import app.ui.binding.SettingsBinding

class SettingsBindingUpdater(val binding: SettingsBinding, val kind: Int) : (Any?) -> Unit {

    override fun invoke(model: Any?) {
        with(binding) {
            when (kind) {
                0 -> {
                    val currentDatum = model as PersonalInfo
                    emailTextView.text = currentDatum.emailAddress
                    // Unregistered users get the header instead of the personal info and logout
                    // rows; the manage subscription button depends only on isPremium.
                    personalInfoContainer.visibility = if (currentDatum.isUnregistered) View.GONE else View.VISIBLE
                    unregisteredUserHeader.visibility = if (currentDatum.isUnregistered) View.VISIBLE else View.GONE
                    logOutContainer.visibility = if (currentDatum.isUnregistered) View.GONE else View.VISIBLE
                    manageSubscriptionButton.visibility =  if (currentDatum.isPremium) View.VISIBLE else View.GONE
                    emailTextView.visibility = View.VISIBLE
                    emailProgressBar.visibility = View.GONE
                }
                1 -> {
                    val currentDatum = model as AudioQualitySettingsInfo
                    // Cellular and wifi qualities are filled in the same call, each replacing its
                    // own progress bar.
                    cellQualityTextView.text = currentDatum.cellularQuality.prettyDescription()
                    cellQualityTextView.visibility = View.VISIBLE
                    cellQualityProgressBar.visibility = View.GONE
                    wifiQualityTextView.text = currentDatum.wifiQuality.prettyDescription()
                    wifiQualityTextView.visibility = View.VISIBLE
                    wifiQualityProgressBar.visibility = View.GONE
                }
                2 -> {
                    autoLockScreenSwitch.isChecked = model as Boolean
                }
                3 -> {
                    goToDetailOnTuneInSwitch.isChecked = model as Boolean
                }
                else -> {
                    displayNowPlayingInfoSwitch.isChecked = model as Boolean
                }
            }
        }
    }

}
