/*
 * Handles clicks on the settings screen, choosing the action by the clickKind given at
 * construction. Kind 0 counts taps toward revealing a hidden layout, kind 1 hides it again and
 * resets the count, and any other kind saves the go-to-detail switch state in the background.
 */
package app.ui.settings

import android.view.View

import androidx.lifecycle.viewModelScope

import app.settings.SettingsUpdateCoroutine
import app.ui.binding.SettingsBinding
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R

import kotlinx.coroutines.launch

class SettingsClickListener2(
    private val fragment: SettingsFragment,
    private val views: SettingsBinding,
    private val clickKind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickKind) {
            0 -> {
                // The counter lives on the fragment, so every listener built with that fragment
                // shares it. From the seventh tap on, each tap shows the layout and sets the title
                // again.
                fragment.restoreCount++
                // The easter egg shows up after seven taps.
                if (fragment.restoreCount >= 7) {
                    views.easterEggLayout.visibility = View.VISIBLE
                    fragment.requireActivity().setTitle(R.string.woof)
                }
            }
            1 -> {
                fragment.requireActivity().setTitle(R.string.settings)
                fragment.restoreCount = 0
                views.easterEggLayout.visibility = View.GONE
            }
            else -> {
                val viewModel = fragment.viewModel
                // The switch state is read when the click happens and captured before the
                // coroutine starts, so the saved value is the one the user saw.
                val checked = views.goToDetailOnTuneInSwitch.isChecked
                viewModel.viewModelScope.launch { SettingsUpdateCoroutine(viewModel, checked).setGoToDetailOnTuneIn() }
            }
        }
    }
}
