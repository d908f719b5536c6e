/*
 * These tests run the two data-preferences dialogs inside MainActivity's nav host, using a graph
 * built just for them: plain fragments for the two settings destinations, PrivacyDialog with a
 * boolean newUser argument, and PrivacySettingsDialog. navHost opens a member session before the
 * activity starts and then replaces the graph. idle drains the main looper after each navigation,
 * and shown returns the one attached fragment of a given type. One test follows the notice's
 * settings link, and the other toggles answer buttons and reads the choices back from the dialog's
 * view model.
 */
package com.obrezo.app.ui.dataPreferences

import android.os.Looper
import android.view.View
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.member.MemberSession
import app.member.SessionMember
import app.session.MemberSessionRepository
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import consent.DataPreferencesBaseViewModel
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataPreferencesDialogsTest {

    /** The main activity's nav host, with a graph holding the two data-preferences dialogs, for a signed-in member. */
    private fun navHost(): NavHostFragment {
        // The cast assumes the app component's user repository is a MemberSessionRepository; any
        // other type throws ClassCastException here.
        val sessions = RuntimeEnvironment.getApplication().findAppComponent().userRepositoryProvider.get() as MemberSessionRepository
        // The session is opened before the activity is built, so the activity starts for a
        // signed-in member. runBlocking waits for the suspend call to finish.
        runBlocking { sessions.open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Because the graph is replaced after setup, the start destination is a plain Fragment and
        // no real settings screen loads.
        host.navController.graph = host.navController.createGraph(startDestination = R.id.settingsFragment) {
            fragment<Fragment>(R.id.settingsFragment)
            fragment<Fragment>(R.id.privacySettingsFragment)
            // newUser is declared as a boolean, so the Bundle passed to navigate must carry it
            // with putBoolean.
            dialog<PrivacyDialog>(R.id.privacyDialog) { argument("newUser") { type = NavType.BoolType } }
            // The settings dialog's destination id is R.id.contentsLayout, and the tests navigate
            // to it by that id.
            dialog<PrivacySettingsDialog>(R.id.contentsLayout)
        }
        idle()
        return host
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() throws if there is no fragment of type T or more than one, so the test fails
     * plainly when a dialog did not open or opened twice.
     */
    private inline fun <reified T : Fragment> NavHostFragment.shown(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Returns null when the controller has no current destination.
     */
    private fun NavController.current() = currentDestination?.id

    @Test
    fun anExistingMembersNoticeOpensThePrivacySettingsAndCloses() {
        val host = navHost()
        // newUser false is the existing-member case, in which the settings link must be visible.
        host.navController.navigate(R.id.privacyDialog, android.os.Bundle().apply { putBoolean("newUser", false) })
        idle()
        val notice = host.shown<PrivacyDialog>()
        val settingsLink = notice.requireDialog().findViewById<View>(R.id.settingsButtonLink)
        assertEquals(View.VISIBLE, settingsLink.visibility)

        // After the click, the privacy settings destination must be current and no PrivacyDialog
        // may remain in the fragment manager.
        settingsLink.performClick()
        idle()
        assertEquals(R.id.privacySettingsFragment, host.navController.current())
        assertTrue(host.childFragmentManager.fragments.none { it is PrivacyDialog })
    }

    @Test
    fun eachChoiceCheckedInTheDialogIsRecordedAndUnchecksItsOtherAnswer() {
        val host = navHost()
        host.navController.navigate(R.id.contentsLayout)
        idle()
        val dialog = host.shown<PrivacySettingsDialog>()
        val view = dialog.requireDialog()
        val viewModel = ViewModelProvider(dialog)[DataPreferencesBaseViewModel::class.java]

        // The order matters: "no" then "yes" on the newsletters question, then "no" on offers. The
        // second click must uncheck the first, and the last click must not disturb the newsletters
        // answer.
        view.findViewById<ToggleButton>(R.id.newslettersNoButton).isChecked = true
        view.findViewById<ToggleButton>(R.id.newslettersYesButton).isChecked = true
        view.findViewById<ToggleButton>(R.id.offersAndPromotionsNoButton).isChecked = true
        idle()

        assertFalse(view.findViewById<ToggleButton>(R.id.newslettersNoButton).isChecked)
        // newsletters is true because the last newsletters choice was "yes".
        // marketingAndPromotions is false because of the offers "no" button.
        assertEquals(true, viewModel.preferences?.newsletters)
        assertEquals(false, viewModel.preferences?.marketingAndPromotions)
    }
}
