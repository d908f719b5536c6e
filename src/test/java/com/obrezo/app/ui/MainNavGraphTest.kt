/*
 * Checks the main navigation graph inside MainActivity: the start screen and a global action,
 * drawer destinations reached through the main view model, and which drawer row is selected after
 * going back. Each test signs a member in first. The last test logs in through the launcher's tour
 * against the server, with premium and stored data preferences set beforehand. It then checks the
 * drawer state after navigating there and back.
 */
package com.obrezo.app.ui

import android.os.Looper
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import app.channels2.ChannelsNavigatorFragment2
import app.navigation.Destination
import com.obrezo.app.ui.dev.logFiles.LogFilesFragment
import com.obrezo.jr.R
import injection.findAppComponent
import navigation.ScreenNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import testsupport.logInFromTheLauncher
import testsupport.storeDataPreferences
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.withStandInServer
import java.time.Duration
import ui.navigation.Screen

@RunWith(RobolectricTestRunner::class)
class MainNavGraphTest {

    @Test
    fun theActivityOpensTheGraphsStartScreenAndAGlobalActionReachesItsScreen() {
        // a member signed in before: the start screen's gate lets him in
        signIn(RuntimeEnvironment.getApplication().findAppComponent())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The start destination is the channels navigator nested in home_graph, and its fragment
        // is the host's primary navigation fragment.
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
        assertEquals(R.id.home_graph, host.navController.currentDestination?.parent?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ChannelsNavigatorFragment2)

        // The debug log screen is reached through its Screen key, using a navigator over the
        // host's own controller, and the call must report success.
        assertTrue(ScreenNavigatorImpl(host.navController).tryNavigate(Screen.DEBUG_LOG.key))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.logFilesFragment, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LogFilesFragment)
    }

    @Test
    fun aDrawerDestinationOpensItsScreenOnceAndTheChannelsOpenFromANestedGraph() {
        signIn(RuntimeEnvironment.getApplication().findAppComponent())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

        activity.mainViewModel.navigateTo(Destination.SHOWS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.mixShowsNavigatorFragment, host.navController.currentDestination?.id)

        // The screen that shows already is not opened again.
        activity.mainViewModel.navigateTo(Destination.SHOWS)
        shadowOf(Looper.getMainLooper()).idle()
        // Had SHOWS been pushed a second time, the entry below the current one would be the first
        // SHOWS rather than the channels start screen.
        assertEquals(R.id.channelsNavigatorFragment, host.navController.previousBackStackEntry?.destination?.id)

        activity.mainViewModel.navigateTo(Destination.CHANNELS)
        shadowOf(Looper.getMainLooper()).idle()
        // CHANNELS leads back to the channels navigator, which is reached from the nested graph.
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theDrawerMarksTheScreenThatShowsAlsoAfterBack() = withStandInServer { server ->
        // the service's premium, set by the test's own call: the member's drawer opens
        server.setPremium(1, true)
        // who set his data preferences before (no privacy notice comes over the screens)
        storeDataPreferences(server, 1)
        reportValidatedInternet(true)
        // he logs in from the signed-out start's tour
        val host = logInFromTheLauncher()
        val activity = host.requireActivity() as MainActivity
        val drawer = activity.drawerNavigation!!
        // The test waits until the drawer at the start edge is unlocked before it reads any rows.
        idleUntil { drawer.drawerLayout!!.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED }
        // row() finds the drawer entry whose navLabel text equals the given string resource. first
        // throws if no row matches.
        fun row(title: Int) = drawer.leftNavDrawer.children.first { it.findViewById<TextView>(R.id.navLabel)?.text == activity.getString(title) }

        row(R.string.nav_likes).performClick()
        idleUntil { host.navController.currentDestination?.id == R.id.likesFragment }
        // Back from the likes screen must return to the channels navigator.
        activity.onBackPressedDispatcher.onBackPressed()
        // (the rows are bound again at the next frame)
        idleUntil(step = Duration.ofMillis(50)) { host.navController.currentDestination?.id == R.id.channelsNavigatorFragment && row(R.string.nav_channels).isSelected }
        assertTrue(row(R.string.nav_channels).isSelected)
        // Only the row of the screen that shows is selected, so the likes row must lose its mark
        // after back.
        assertFalse(row(R.string.nav_likes).isSelected)
    }
}
