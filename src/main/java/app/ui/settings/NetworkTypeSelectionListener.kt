package app.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.navigation3.QualitySettingsSelectorNavigation
import app.settings.QualitySettingsSelectorViewModel
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment
import com.obrezo.jr.R

/**
 * The quality screen's network spinner (ItemSelectionListener's kind 0, whose other kinds are
 * library internals that R8 merged into it): position 0 is cellular, 1 Wi-Fi; picking the other
 * network type opens the screen for it.
 */
class NetworkTypeSelectionListener(val target: QualitySettingsSelectorFragment, val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        val viewModel = target.qualityViewModel.value as QualitySettingsSelectorViewModel
        val networkType = when (position) {
            0 -> "cellular"
            1 -> "wifi"
            else -> null
        }
        // Until the screen has started there is no network type to compare with, so the spinner's
        // initial selection opens nothing.
        if (networkType != null && viewModel.networkType != null && networkType != viewModel.networkType) {
            val navigation = viewModel.navigation as QualitySettingsSelectorNavigation
            val bundle = Bundle()
            bundle.putString("networkType", networkType)
            navigation.navigate(navigation.navController,
                    R.id.action_qualitySettingsSelectorFragment_to_qualitySettingsSelectorFragment, bundle)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
