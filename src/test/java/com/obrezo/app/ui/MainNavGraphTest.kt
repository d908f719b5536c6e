package com.obrezo.app.ui

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.channels2.ChannelsNavigatorFragment2
import app.navigation.Destination
import com.obrezo.app.ui.dev.logFiles.LogFilesFragment
import com.obrezo.jr.R
import injection.findAppComponent
import navigation.ScreenNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.signIn
import ui.navigation.Screen

@RunWith(RobolectricTestRunner::class)
class MainNavGraphTest {

    @Test
    fun theActivityOpensTheGraphsStartScreenAndAGlobalActionReachesItsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
        assertEquals(R.id.home_graph, host.navController.currentDestination?.parent?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ChannelsNavigatorFragment2)

        assertTrue(ScreenNavigatorImpl(host.navController).tryNavigate(Screen.DEBUG_LOG.key))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.logFilesFragment, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LogFilesFragment)
    }

    @Test
    fun aDrawerDestinationOpensItsScreenOnceAndTheChannelsOpenFromANestedGraph() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity.findAppComponent())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

        activity.mainViewModel.navigateTo(Destination.SHOWS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.mixShowsNavigatorFragment, host.navController.currentDestination?.id)

        // The screen that shows already is not opened again.
        activity.mainViewModel.navigateTo(Destination.SHOWS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.channelsNavigatorFragment, host.navController.previousBackStackEntry?.destination?.id)

        activity.mainViewModel.navigateTo(Destination.CHANNELS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
    }
}
