/*
 * Tests the offline settings screen inside a full MainActivity under Robolectric. The first test
 * opens the screen from the settings row and reads its view model: it checks the network default,
 * stores a new pick, and runs the clear-cache confirmation. The second test uses a local server
 * from withStandInServer. It marks member 1 premium and logs in, then checks the target-duration
 * slider's semantics, keeps a channel offline, and polls until the offline tracks repository holds
 * entries. Every wait goes through an idleUntil poll, because navigation, state loading and saving
 * all finish on the main looper after the call that starts them.
 */
package com.obrezo.app.ui.offlineMode.settings

import java.time.Duration
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.offline.cleanup.SyncNetwork
import app.offline3.OfflineSettingsViewModel
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.composedRoot
import testsupport.keepChannelOneOffline
import testsupport.logInFromTheLauncher
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.text
import testsupport.withStandInServer

/**
 * The private idleUntil wrapper applies a 100 ms step, and only the first test uses it. The second
 * test calls testsupport.idleUntil directly with that helper's default step.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineSettingsFragmentTest {

    // The clearing polls the download manager on the main dispatcher, so the looper's clock moves on too.
    private fun idleUntil(done: () -> Boolean) = testsupport.idleUntil(step = Duration.ofMillis(100), done = done)

    @Test
    fun theOfflineSettingsRowOpensTheScreenWhichShowsTheStoredNetworkAndStoresAPick() {
        // setup() takes the activity through create, start and resume, so its nav host fragment
        // and navigation controller exist before the test navigates.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The current destination is read later as this host's
        // childFragmentManager.primaryNavigationFragment.
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Settings are for signed-in members (a signed-out user is sent to the tour).
        signIn(activity.findAppComponent())
        // A global action reaches settings from whatever destination the activity started on.
        host.navController.navigate(R.id.action_global_settings)
        // Navigation commits on the main looper, so the fragment is only the primary one after the
        // looper runs.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.offlineSettingsContainer.performClick()
        // The click on the settings row navigates asynchronously as well, hence this second wait.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OfflineSettingsFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as OfflineSettingsFragment
        // ViewModelProvider keyed on the fragment returns the instance in that fragment's
        // ViewModelStore. The test therefore drives the same view model the screen reads, as long
        // as the screen scopes it to itself.
        val viewModel = ViewModelProvider(fragment)[OfflineSettingsViewModel::class.java]
        // Nothing stored: Wi-Fi only.
        idleUntil { viewModel.state.value != null }
        // The state is null until loaded; the preceding wait is what makes this !! hold.
        assertEquals(SyncNetwork.WIFI, viewModel.state.value!!.allowedOfflineSyncConnection)
        assertEquals("Offline settings", activity.title)

        // Picking a network is saved asynchronously, so the next line polls the state before
        // asserting.
        viewModel.onAllowedConnectionSelected(SyncNetwork.WIFI_AND_CELLULAR)
        idleUntil { viewModel.state.value?.allowedOfflineSyncConnection == SyncNetwork.WIFI_AND_CELLULAR }
        assertEquals(SyncNetwork.WIFI_AND_CELLULAR, viewModel.state.value!!.allowedOfflineSyncConnection)
        // The stored value is read straight from the app component's local preferences. This
        // checks that the pick was persisted and not only held in the state.
        val settings = activity.findAppComponent().preferencesProvider.get().localPreferencesSource
        // readWifiOnly runs inside runBlocking. WIFI_AND_CELLULAR must be stored as wifi-only
        // being false.
        assertFalse(runBlocking { settings.readWifiOnly() })

        // Clearing asks first; confirming clears and leaves the screen able to clear again.
        viewModel.onClearCachedContentClicked()
        // The flag is read right after the call without idling, so showing the confirmation has to
        // happen synchronously in onClearCachedContentClicked.
        assertTrue(viewModel.clearConfirmationShown.value)
        // Confirming hides the question at once, as the next assertion checks, while the clearing
        // itself runs on afterwards.
        viewModel.onSuccessClicked()
        assertFalse(viewModel.clearConfirmationShown.value)
        // Comparing with false also keeps waiting while the state is null, not only while clearing
        // is in progress.
        idleUntil { viewModel.state.value?.clearCachedContentInProgress == false }
        assertFalse(viewModel.state.value!!.clearCachedContentInProgress)
    }

    /**
     * The whole test body runs inside withStandInServer, which hands it the server to configure
     * before the app logs in.
     */
    @Test
    fun aPremiumMemberKeepsAChannelOfflineAndItsDownloadsStart() = withStandInServer { server ->
        // The stand-in's member 1 is premium (the test's own call); he never picked a target duration.
        server.setPremium(1, true)
        // The validated, unmetered connection is reported before login, so the app starts with
        // internet available.
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED)
        // He logs in.
        val host = logInFromTheLauncher()
        // The app component is taken from the host's activity so that the offline tracks
        // repository below is the one the app writes to.
        val graph = host.requireActivity().findAppComponent()

        // His offline settings (the settings' row) offer the target duration at the stand-in config's default, 2 of 0 to 10 hours.
        host.navController.navigate(R.id.action_global_settings)
        // Same route as the first test: settings by global action, then the offline settings row.
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.offlineSettingsContainer.performClick()
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is OfflineSettingsFragment }
        val settings = host.childFragmentManager.primaryNavigationFragment as OfflineSettingsFragment
        // A local function rather than a value, so every call searches the current composition.
        // The slider is the first node carrying ProgressBarRangeInfo.
        fun slider() = nodes(composedRoot(settings.requireView())).firstOrNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        // Compose content appears after the fragment itself, so the slider is awaited separately.
        testsupport.idleUntil { slider() != null }
        // ProgressBarRangeInfo(2f, 0f..10f, 9) means current value 2 in the range 0 to 10 with 9
        // steps between the ends. That gives 11 positions, 0, 1, … 10, so the slider moves in
        // whole hours.
        assertEquals(ProgressBarRangeInfo(2f, 0f..10f, 9), slider()!!.config[SemanticsProperties.ProgressBarRangeInfo])
        assertTrue(nodes(composedRoot(settings.requireView())).any { text(it) == "2 hours" })

        // He keeps the channel offline.
        keepChannelOneOffline(host)

        // Its tracks are fetched from the service and their downloads start.
        val store = graph.offlineTracksRepository()
        // Each poll reads every entry on the IO dispatcher through runBlocking. The poll's Boolean
        // result records whether entries appeared before it gave up.
        val done = testsupport.idleUntil { runBlocking(Dispatchers.IO) { store.getAllEntries() }.isNotEmpty() }
        // Asserting the returned flag makes a timeout fail the test instead of passing silently.
        assertTrue(done)
    }
}
