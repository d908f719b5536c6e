package com.obrezo.app.ui.offlineMode.settings

import java.time.Duration
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.channel.dao.ChannelEntity
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.player.ProcessLifecycleObserver
import app.player4.Data
import app.player4.PlayerViewModel
import app.channeldetail.ChannelDetailArgs
import app.offline.cleanup.DownloadState
import app.offline.cleanup.SyncNetwork
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment
import com.obrezo.app.ui.contentDetail.offlineSync.ContentOfflineSyncDialogFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import testsupport.composedRoot
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.text
import testsupport.withStandInServer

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

    @Test
    fun aPremiumMemberKeepsAChannelOfflineAndItsDownloadsStart() = withStandInServer { server ->
        // The stand-in's member 1 is premium (the test's own call); he never picked a target duration.
        server.setPremium(1, true)
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val graph = activity.findAppComponent()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val users = graph.userContextManagerProvider.get() as UserContextManager
        testsupport.idleUntil { !users.mutex.isLocked }

        // He logs in.
        host.navController.navigate(R.id.loginFragment)
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is LoginFragment }
        (host.childFragmentManager.primaryNavigationFragment as LoginFragment).binding.run {
            emailField.setText("listener@obrezo.example")
            passwordField.setText("obrezo-demo")
            loginButton.performClick()
        }
        testsupport.idleUntil { users.userContext.value is RegisteredContext }
        // The app comes to the foreground (the system's process lifecycle: Robolectric starts no manifest provider).
        (graph.coreConfigProvider.get() as ProcessLifecycleObserver).foreground.value = true
        val modes = graph.libraryManagerProvider.get() as AppConnectivityModeManager
        testsupport.idleUntil { modes.userConnectivityModeFlow.value == OnlineMode(true) }

        // His offline settings (the settings' row) offer the target duration at the stand-in config's default, 2 of 0 to 10 hours.
        host.navController.navigate(R.id.action_global_settings)
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).binding.eleventhRow.performClick()
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is OfflineSettingsFragment }
        val settings = host.childFragmentManager.primaryNavigationFragment as OfflineSettingsFragment
        fun slider() = nodes(composedRoot(settings.requireView())).firstOrNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        testsupport.idleUntil { slider() != null }
        assertEquals(ProgressBarRangeInfo(2f, 0f..10f, 9), slider()!!.config[SemanticsProperties.ProgressBarRangeInfo])
        assertTrue(nodes(composedRoot(settings.requireView())).any { text(it) == "2 hours" })

        // He keeps the channel offline: its page's "Enable for offline", then the dialog's switch.
        runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
            ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null))) }
        host.navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(1L, "smoothjazz").toBundle())
        testsupport.idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelDetailFragment }
        val page = host.childFragmentManager.primaryNavigationFragment as ChannelDetailFragment
        fun clickable(root: () -> androidx.compose.ui.semantics.SemanticsNode, label: String) =
            nodes(root()).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in it.config && nodes(it).any { n -> text(n) == label ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) } }
        testsupport.idleUntil { clickable({ composedRoot(page.requireView()) }, "Enable for offline") != null }
        clickable({ composedRoot(page.requireView()) }, "Enable for offline")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { host.childFragmentManager.fragments.any { it is ContentOfflineSyncDialogFragment } }
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ContentOfflineSyncDialogFragment>().single()
        fun switch() = nodes(composedRoot(dialog.requireView())).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        idleUntil { runCatching { switch() }.getOrNull() != null }
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // From here no frame is drawn: the sync progress animates without end, so each frame would ask for the next at
        // once and the looper would never be idle.
        ShadowChoreographer.setPaused(true)
        val sync = ViewModelProvider(dialog)[PlayerViewModel::class.java]
        testsupport.idleUntil { (sync.state.value as? Data)?.enabledForOffline == true }
        host.navController.popBackStack()

        // Its tracks are fetched from the service and their downloads start.
        val store = graph.offlineTracksRepository()
        val done = testsupport.idleUntil { runBlocking(Dispatchers.IO) { store.getAllEntries() }.isNotEmpty() }
        assertTrue(done)
    }
}
