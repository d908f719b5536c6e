/*
 * Opens the settings screen through the main activity's navigation graph and checks what it shows
 * and where its controls lead. The first test signs in a member, reads the email header, then
 * flips the screen-lock switch and waits for both the stored "keepScreenOn" value and the window's
 * FLAG_KEEP_SCREEN_ON to follow. The second test gives the server's member a trial premium, signs
 * in through MemberSessionRepository, waits until the user context resolves to PressState, and
 * checks that the support row starts an activity whose "urlExtra" contains "user-type=trial".
 */
package com.obrezo.app.ui.settings

import android.view.View
import android.view.WindowManager
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.signIn
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import app.account.resolvedPremiumStatus
import app.billing.PressState
import app.session.MemberSessionRepository
import app.user.UserContextManager
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Test
    fun theMembersSettingsShowAndTheScreenLockSwitchReachesTheSettingsRepositoryAndTheWindow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        signIn(graph, "member@station.example", "42")
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        idleUntil { fragment.binding.emailTextView.visibility == View.VISIBLE }
        assertEquals("member@station.example", fragment.binding.emailTextView.text.toString())
        assertEquals(View.GONE, fragment.binding.unregisteredUserHeader.visibility)

        // The main screen holds the window on while the setting keeps the screen on (its default).
        val keepOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        // keepOn reads the window flags again on each call, so polling sees the window once it has
        // been updated.
        idleUntil { keepOn() }
        assertTrue(keepOn())

        val screenLock = fragment.binding.autoLockScreenSwitch
        // checked is the switch's state after the click; the stored keepScreenOn is expected to
        // become its opposite, which was the switch's state before the click.
        val checked = !screenLock.isChecked
        screenLock.performClick()
        val repository = graph.playerStateRepositoryProvider.get().keepScreenOnRepository.dataStore
        // Passing checked as getBoolean's default means a missing key reads as checked and can't
        // satisfy the wait for !checked.
        idleUntil { runBlocking { repository.getBoolean("keepScreenOn", checked) } == !checked }
        assertEquals(!checked, runBlocking { repository.getBoolean("keepScreenOn", checked) })
        // The window flag is awaited separately, since the stored value and the window may change
        // at different moments.
        idleUntil { keepOn() == !checked }
        assertEquals(!checked, keepOn())
    }

    @Test
    fun aTrialSubscriberOpensCustomerSupportAsATrialUser() = withStandInServer { server ->
        // the service's premium, a trial, set by the test's own call
        server.setPremium(1, true, trial = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reportValidatedInternet(true, context = activity)
        val graph = activity.findAppComponent()
        // Signs in on Dispatchers.IO and blocks until done, so the session exists before the user
        // context is awaited.
        runBlocking(Dispatchers.IO) { (graph.userRepositoryProvider.get() as MemberSessionRepository).signIn("listener@obrezo.example", "obrezo-demo") }
        val contexts = graph.userContextManagerProvider.get() as UserContextManager
        // Settings opens only once the premium status has resolved to PressState, so the support
        // link is built with the trial state.
        idleUntil { contexts.userContext.value?.resolvedPremiumStatus() is PressState }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as SettingsFragment

        fragment.binding.supportChatbotRelativeLayout.performClick()
        val app = shadowOf(activity.application)
        var url: String? = null
        // On each poll the next started activity is taken from the application's shadow or else
        // the activity's, and its "urlExtra" is kept once found.
        idleUntil { (app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity)?.let { url = it.getStringExtra("urlExtra") }; url != null }
        // The URL doubles as the failure message, so a failing run prints the link that was built.
        assertTrue(url, url!!.contains("user-type=trial"))
    }
}
