/*
 * Robolectric tests take the main activity from the settings screen into the contact form and
 * check what the form does with the text entered in it. Each test builds MainActivity, signs a
 * member in through the app component, navigates to settings with the global action, and clicks a
 * SettingsClickListener on the settings fragment to reach ContactFormFragment. Between steps,
 * idleUntil runs the main looper until a condition holds, because each navigation settles
 * asynchronously. The first test fills the three inputs, selects the send item and inspects the
 * chooser intent that gets started. The second test watches the toolbar's send item and expects it
 * to become enabled only once the second input is filled.
 */
package com.obrezo.app.ui.contact

import injection.findAppComponent
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.forms.FormBindingFactory
import app.ui.settings.SettingsClickListener
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import testsupport.signIn
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class ContactFormFragmentTest {

    @Test
    fun theSettingsContactRowOpensTheFormWhichHandsTheMessageToAnEmailAppForSupport() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Settings are for signed-in members (a signed-out user is sent to the tour).
        signIn(activity.findAppComponent())
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        // The listener is built from the settings fragment and 7, then clicked with a null view.
        // The test relies on this pairing leading to the contact form, and the next wait confirms
        // that it does.
        SettingsClickListener(host.childFragmentManager.primaryNavigationFragment as SettingsFragment, 7).onClick(null)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ContactFormFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ContactFormFragment
        // FormBindingFactory wraps the fragment's view. The three inputs are filled in order with
        // a name, an email and a message, which is why the final assertion looks for the message
        // at the start of the text and the email inside it.
        val form = FormBindingFactory(fragment.requireView())
        form.firstInput.setText("Ann")
        form.secondInput.setText("ann@station.example")
        form.thirdInput.setText("The stream stops after a minute.")
        // The menu handler is called directly with a RoboMenuItem carrying the send id, so the
        // toolbar menu never has to be inflated or clicked.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.sendItem))
        // The chooser is started asynchronously. Peeking leaves the recorded intent in place, so
        // the next line can still take it with nextStartedActivityForResult.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated on newer API levels, and the
        // suppression keeps that form without a warning.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // schemeSpecificPart is the data URI minus its scheme, so only the recipient part is
        // compared.
        assertEquals("support@obrezo.example", mail.data?.schemeSpecificPart)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The assertion holds if the text begins with the typed message and contains the typed
        // email anywhere. The text itself serves as the failure message, so a mismatch shows what
        // was sent.
        assertTrue(text, text.startsWith("The stream stops after a minute.") && "ann@station.example" in text)
    }

    @Test
    fun withAnEmptyEmailTheSendItemStaysDisabled() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        reportValidatedInternet(true)
        // Unlike the first test, the activity is built with the package's launch intent, so it
        // starts as it would from the launcher.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        signIn(activity.findAppComponent())
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        SettingsClickListener(host.childFragmentManager.primaryNavigationFragment as SettingsFragment, 7).onClick(null)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ContactFormFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ContactFormFragment
        val form = FormBindingFactory(fragment.requireView())
        // The send item is looked up on every call. If the menu is rebuilt after an input changes,
        // the new item is read instead of a kept, outdated one.
        val send = { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.sendItem) }
        form.firstInput.setText("Ann")
        form.thirdInput.setText("The stream stops after a minute.")
        // Only the first and third inputs are filled, leaving the email empty. The ?. operator
        // covers the moment before the form's menu item exists.
        idleUntil { send()?.isEnabled == false }

        assertFalse(send().isEnabled)
        form.secondInput.setText("ann@station.example")
        // Filling the email is the only change since the last check, so the item becoming enabled
        // ties its state to the second input.
        idleUntil { send().isEnabled }
        assertTrue(send().isEnabled)
    }
}
