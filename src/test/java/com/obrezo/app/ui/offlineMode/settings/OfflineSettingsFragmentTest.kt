package com.obrezo.app.ui.offlineMode.settings

import java.time.Duration
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.offline.cleanup.SyncNetwork
import app.offline3.OfflineSettingsViewModel
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.settings.SettingsFragment
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.signIn

@RunWith(RobolectricTestRunner::class)
class OfflineSettingsFragmentTest {

    // The clearing polls the download manager on the main dispatcher, so the looper's clock moves on too.
    private fun idleUntil(done: () -> Boolean) = testsupport.idleUntil(step = Duration.ofMillis(100), done = done)

    @Test
    fun theOfflineSettingsRowOpensTheScreenWhichShowsTheStoredNetworkAndStoresAPick() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Settings are for signed-in members (a signed-out user is sent to the tour).
        signIn(activity.findAppComponent())
        host.navController.navigate(R.id.action_global_settings)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.eleventhRow.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is OfflineSettingsFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as OfflineSettingsFragment
        val viewModel = ViewModelProvider(fragment)[OfflineSettingsViewModel::class.java]
        // Nothing stored: Wi-Fi only.
        idleUntil { viewModel.state.value != null }
        assertEquals(SyncNetwork.WIFI, viewModel.state.value!!.allowedOfflineSyncConnection)
        assertEquals("Offline settings", activity.title)

        viewModel.onAllowedConnectionSelected(SyncNetwork.WIFI_AND_CELLULAR)
        idleUntil { viewModel.state.value?.allowedOfflineSyncConnection == SyncNetwork.WIFI_AND_CELLULAR }
        assertEquals(SyncNetwork.WIFI_AND_CELLULAR, viewModel.state.value!!.allowedOfflineSyncConnection)
        val settings = activity.findAppComponent().preferencesProvider.get().localPreferencesSource
        assertFalse(runBlocking { settings.readWifiOnly() })

        // Clearing asks first; confirming clears and leaves the screen able to clear again.
        viewModel.onClearCachedContentClicked()
        assertTrue(viewModel.clearConfirmationShown.value)
        viewModel.onSuccessClicked()
        assertFalse(viewModel.clearConfirmationShown.value)
        idleUntil { viewModel.state.value?.clearCachedContentInProgress == false }
        assertFalse(viewModel.state.value!!.clearCachedContentInProgress)
    }
}
