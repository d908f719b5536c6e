/*
 * Forwards a switch's new checked state to the fragment's view model as a consent change: kind 0
 * updates marketing and promotions, and every other kind updates newsletters.
 */
package app.ui.settings

import android.widget.CompoundButton
import com.obrezo.app.ui.settings.PrivacySettingsFragment
import consent.ConsentType

class PrivacyToggleListener(
  val fragment: PrivacySettingsFragment,
  val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(
    button: android.widget.CompoundButton,
    isChecked: Boolean,
  ) {
    when (kind) {
      0 -> {
        fragment.viewModel.updateConsent(ConsentType.MARKETING_AND_PROMOTIONS, isChecked)
      }

      else -> {
        fragment.viewModel.updateConsent(ConsentType.NEWSLETTERS, isChecked)
      }
    }
  }
}
