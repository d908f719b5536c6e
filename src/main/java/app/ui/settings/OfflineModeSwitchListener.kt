package app.ui.settings

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import com.obrezo.app.ui.settings.MyAccountFragment
import kotlinx.coroutines.launch

/**
 * The account screen's offline mode switch: CheckedChangeHandler's kind 0 (that merged class
 * waits). The view model turns offline mode on or off as the switch is set.
 */
class OfflineModeSwitchListener(val fragment: MyAccountFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = fragment.viewModel
        // Runs in viewModelScope, so it is cancelled with the view model, not with the view.
        viewModel.viewModelScope.launch {
            viewModel.toggleOfflineMode(isChecked)
        }
    }
}
