/*
 * Serves several compound-button listeners with one class, dispatching on the kind given at
 * construction and casting target to the type that kind expects. A mismatch between kind and
 * target fails with ClassCastException when the first change arrives. Kinds cover the offline-mode
 * switch, chip forwarding, password visibility on the email step and in the signup view model, and
 * the follow button.
 */
package app.ui.settings

import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import com.obrezo.app.databinding.SignupEmailBinding
import com.obrezo.app.ui.auth.signup.SignupFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.app.views.SmallFollowButton
import com.obrezo.jr.R
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch
import signup.SignupViewModel

/**
 * The kind selects which switch or button this listener serves.
 */
class CheckedChangeHandler(
    val target: Any,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as MyAccountFragment
                val viewModel = fragment.viewModel
                // The toggle runs in the view model's scope, so the listener returns at once and
                // the work is cancelled with the view model rather than with the view.
                viewModel.viewModelScope.launch {
                    viewModel.toggleOfflineMode(isChecked)
                }
            }
            // Forwards the same arguments to w's onCheckedChanged, doing nothing when w is null.
            1 -> (target as Chip).w?.onCheckedChanged(buttonView, isChecked)
            2 -> {
                val binding = target as SignupEmailBinding
                // Checked shows the password as plain single-line text; unchecked masks it again.
                binding.passwordInput.transformationMethod =
                    if (isChecked) SingleLineTransformationMethod() else PasswordTransformationMethod()
            }
            3 -> {
                // Only records the flag in the signup view model; this branch does not touch any
                // input field.
                val fragment = target as SignupFragment
                (fragment.viewModelLazy.value as SignupViewModel).passwordVisible = isChecked
            }
            else -> {
                // Every kind above 3, and any negative kind, lands here.
                val button = target as SmallFollowButton
                button.setText(if (isChecked) R.string.following else R.string.follow)
                // Resource 0 means no drawable, so the check icon sits at the start only while
                // checked and all other sides stay empty.
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isChecked) R.drawable.smallbtn_check else 0,
                    0,
                    0,
                    0
                )
                // After updating its own label and icon, the button passes the change on to its
                // listener, if one is set.
                button.onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
