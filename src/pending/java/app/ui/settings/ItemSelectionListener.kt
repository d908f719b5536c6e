/*
 * Reacts to spinner selections for one of three targets chosen by kind: the quality selector
 * fragment, a SpinnerHolder popup, or a SearchView. For the quality selector, a new choice
 * navigates from the screen to itself with a fresh networkType argument, so the screen reopens for
 * that type.
 */
package app.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import app.navigation3.QualitySettingsSelectorNavigation
import app.search.SpinnerHolder
import app.settings.QualitySettingsSelectorViewModel
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment
import com.obrezo.jr.R

class ItemSelectionListener(val target: Any, val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        when(kind) {
            0 -> {
                val viewModel = (target as QualitySettingsSelectorFragment).qualityViewModel.value as QualitySettingsSelectorViewModel
                // Position 0 maps to "cellular" and 1 to "wifi"; any other position yields null
                // and does nothing, e.g. position 2 is ignored.
                val networkType = when (position) {
                    0 -> "cellular"
                    1 -> "wifi"
                    else -> null
                }
                if (networkType != null) {
                    // Only navigate when a different network type was picked
                    if (networkType != viewModel.networkType) {
                        val navigation = viewModel.navigation as QualitySettingsSelectorNavigation
                        val navController = navigation.navController
                        QualitySettingsSelectorFragmentArgs(networkType)
                        val bundle = Bundle()
                        // This is the same key that QualitySettingsSelectorFragmentArgs.fromBundle
                        // requires.
                        bundle.putString("networkType", networkType)
                        navigation.navigate(navController,
                                R.id.action_qualitySettingsSelectorFragment_to_qualitySettingsSelectorFragment, bundle)
                    }
                } else Unit
            }
            1 -> {
                // -1 is AdapterView.INVALID_POSITION, meaning no row; only a real position
                // un-hides the drop-down list's selection.
                if (position != -1) {
                    (target as SpinnerHolder).dropDownList?.setListSelectionHidden(false)
                } else Unit
            }
            else -> (target as SearchView).o(position)
        }
    }

    /**
     * Kind 1 goes to the popup handler; every other kind, including 0, goes to the search handler.
     */
    override fun onNothingSelected(parent: AdapterView<*>) = when(kind) {
        1 -> onPopupNothingSelected(parent)
        else -> onSearchNothingSelected(parent)
    }

    private fun onQualityNothingSelected(parent: AdapterView<*>) {

    }

    private fun onPopupNothingSelected(parent: AdapterView<*>) {

    }

    private fun onSearchNothingSelected(parent: AdapterView<*>) {

    }

}
