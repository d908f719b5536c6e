/*
 * Handles values pushed to the account screen, either the offline-mode flag or a developer
 * destination string, depending on which constructor created the handler. Both paths act on the
 * same fragment and binding. The offline path updates the switch and greys out online-only
 * entries. The other path asks the screen's navigation to open the typed destination.
 */
package app.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.obrezo.app.databinding.FragmentMyAccountBinding
import com.obrezo.app.databinding.MyCollectionSectionBinding
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.jr.R
import app.navigation3.MyAccountNavigation
import androidx.core.content.res.ResourcesCompat

/**
 * Kind 0 reacts to the offline mode state, any other kind handles a typed dev destination.
 */
class MyAccountHandler : (Any?) -> Unit {
    /**
     * Fixed by the constructor: the overload taking the fragment first yields 1, the one taking
     * the binding first yields 0, so argument order alone picks the behaviour.
     */
    val kind: Int
    val fragment: MyAccountFragment
    val binding: FragmentMyAccountBinding

    constructor(fragment: MyAccountFragment, binding: FragmentMyAccountBinding) {
        kind = 1
        this.fragment = fragment
        this.binding = binding
    }

    constructor(binding: FragmentMyAccountBinding, fragment: MyAccountFragment) {
        kind = 0
        this.binding = binding
        this.fragment = fragment
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a non-null Boolean; a null value fails at the !! below and any
                // other type fails the cast.
                val isOffline = value as Boolean?
                binding.offlineModeSwitch.isChecked = isOffline!!
                val myCollectionSection: MyCollectionSectionBinding = binding.myCollectionSection
                val views = listOf(
                    myCollectionSection.navBelleTix as LinearLayout,
                    myCollectionSection.navLikes as LinearLayout,
                    binding.navSettings,
                )
                // Online-only entries are dimmed and disabled while offline mode is on
                for (view in views) {
                    // While offline, entries take their alpha from the disabled_control_alpha
                    // resource; online they return to fully opaque, and clickability and focus
                    // follow the same flag.
                    view.alpha = if (isOffline) {
                        ResourcesCompat.getFloat(fragment.resources, R.dimen.disabled_control_alpha)
                    } else {
                        1.0f
                    }
                    view.isClickable = !isOffline
                    view.isFocusable = !isOffline
                }
                val subscribeButton: View = binding.myPlanSection.subscribeButtonComposeView
                // The subscribe control is removed from layout while offline and shown again when
                // back online.
                subscribeButton.visibility = if (!isOffline) View.VISIBLE else View.GONE
            }

            else -> {
                val destination = value as String
                // The field is cleared only when tryNavigate reports success, so a rejected
                // destination stays in the field for correction.
                if ((fragment.viewModel.navigation as MyAccountNavigation).tryNavigate(destination)) {
                    binding.devDestinationField.setText("")
                }
            }
        }
    }
}
