package app.ui.settings

import android.view.View
import app.settings.AudioQualitySettingsInfo
import app.settings.PersonalInfo
import app.ui.binding.SettingsBinding

/**
 * kind decides which model type is expected and which views are updated. A model of any other type
 * fails the cast and throws.
 */
class SettingsBindingUpdater(val binding: SettingsBinding, val kind: Int) : (Any?) -> Unit {

    override fun invoke(model: Any?) {
        with(binding) {
            when (kind) {
                0 -> {
                    // Unregistered users see only the header, with personal info and log-out
                    // hidden. The manage subscription button depends on premium alone.
                    val currentDatum = model as PersonalInfo
                    fourthTitle.text = currentDatum.emailAddress
                    twelfthContainer.visibility = if (currentDatum.isUnregistered) View.GONE else View.VISIBLE
                    constraintRow.visibility = if (currentDatum.isUnregistered) View.VISIBLE else View.GONE
                    sixthRow.visibility = if (currentDatum.isUnregistered) View.GONE else View.VISIBLE
                    seventhRow.visibility =  if (currentDatum.isPremium) View.VISIBLE else View.GONE
                    // Once data arrives, the email text replaces its progress bar.
                    fourthTitle.visibility = View.VISIBLE
                    fourthProgress.visibility = View.GONE
                }
                1 -> {
                    val currentDatum = model as AudioQualitySettingsInfo
                    secondTitle.text = currentDatum.cellularQuality.prettyDescription()
                    // Each quality value replaces its own loading spinner as soon as it is shown.
                    secondTitle.visibility = View.VISIBLE
                    firstProgress.visibility = View.GONE
                    eighteenthTitle.text = currentDatum.wifiQuality.prettyDescription()
                    eighteenthTitle.visibility = View.VISIBLE
                    constraintProgress.visibility = View.GONE
                }
                2 -> {
                    firstSwitch.isChecked = model as Boolean
                }
                3 -> {
                    fifthSwitch.isChecked = model as Boolean
                }
                else -> {
                    thirdSwitch.isChecked = model as Boolean
                }
            }
        }
    }

}
