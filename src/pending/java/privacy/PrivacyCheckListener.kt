package privacy

import android.widget.CompoundButton
import app.common2.TaggedHolder
import com.obrezo.app.ui.dataPreferences.PrivacySettingsDialog
import consent.ConsentType

class PrivacyCheckListener(val viewModel: TaggedHolder, val dialog: PrivacySettingsDialog,
                           val preferenceKey: ConsentType) : CompoundButton.OnCheckedChangeListener {

    /**
     * Forwards the synced checked state as the opt-in for preferenceKey. If secondary is null
     * after syncing, no opt-in is recorded.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The checked state is read back from the holder after syncing, not taken from the callback.
        viewModel.syncCheckedState()
        (viewModel.secondary as Boolean?)?.let {
            val checkedState = it
            val manager = dialog.getViewModel()
            manager.setOptIn(preferenceKey, checkedState)
        }
    }

}
