/*
 * Checks which settings views show when the updater gets personal info that is both premium and
 * unregistered. A binding is built from fresh, unattached views, SettingsBindingUpdater is invoked
 * once with that info, and the visibility and text of single views are read back.
 */
package app.ui.settings

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.PersonalInfo
import app.ui.binding.SettingsBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsBindingUpdaterTest {
    @Test
    fun unregisteredUserSeesTheHeaderInsteadOfAccountRows() {
        // AppCompat widgets such as SwitchCompat need an AppCompat theme, so the application
        // context is wrapped in one before any view is made.
        val c = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        fun row() = RelativeLayout(c)
        fun switch() = SwitchCompat(c)
        fun progress() = ProgressBar(c)
        fun text() = TextView(c)
        fun column() = LinearLayout(c)
        // Views are passed by position, so each widget type must match its parameter; each helper
        // call makes a new view, so no view fills two slots.
        val binding = SettingsBinding(row(), row(), switch(), progress(), row(), text(), row(), switch(), row(), progress(), text(),
            row(), switch(), column(), ComposeView(c), row(), Button(c), row(), text(), column(), row(), progress(), column(), row(),
            column(), row(), row(), row(), Button(c), row(), row(), ConstraintLayout(c), text(), progress(), row(), text(), View(c))

        SettingsBindingUpdater(binding, 0).invoke(PersonalInfo("a@b.example", isPremium = true, isUnregistered = true))

        assertEquals(View.VISIBLE, binding.unregisteredUserHeader.visibility)
        assertEquals(View.GONE, binding.personalInfoContainer.visibility)
        assertEquals(View.GONE, binding.logOutContainer.visibility)
        assertEquals(View.VISIBLE, binding.manageSubscriptionButton.visibility)
        // The email is still written although the personal-info container is hidden.
        assertEquals("a@b.example", binding.emailTextView.text.toString())
    }
}
