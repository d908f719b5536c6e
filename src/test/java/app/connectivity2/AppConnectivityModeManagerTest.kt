/*
 * Exercises the connectivity mode manager wired by TestConnectivity. The tests cover how enabling
 * offline mode depends on a registered user with an active pass, how a started manager follows the
 * monitor's validated internet, and how signing a member in keeps a stored offline config. Each
 * test reads the manager's two StateFlows, one for the chosen config state and one for the
 * user-facing mode, and checks the blocker and preferences beside them. OfflineModeConfig is given
 * three hour-long durations whose roles lie in that class.
 */
package app.connectivity2

import app.billing.AppConfig
import app.billing.PassStateActive
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.offline.cleanup.OfflineModeConfig
import app.user.RegisteredContext
import android.net.NetworkCapabilities
import app.user.TestConnectivity
import kotlinx.coroutines.GlobalScope
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import app.playback2.ConfigRepositoryImpl
import com.obrezo.app.ObreZoApplication
import org.joda.time.DateTime
import org.robolectric.RuntimeEnvironment
import testsupport.idleUntil
import testsupport.signIn
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConnectivityModeManagerTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh graph; the
     * fields below only alias its parts.
     */
    private val graph = TestConnectivity(OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2)))
    private val userContextManager = graph.userContextManager
    private val preferences = graph.preferences
    private val monitor = graph.monitor
    private val blocker = graph.blocker
    private val manager = graph.manager

    @Test
    fun noInternetGivesOfflineModeOnlyToPremiumUsers() = runBlocking {
        // No user context: offline mode is refused and the no-internet mode is chosen.
        manager.setOfflineModeEnabled(true)
        // The default passed here is true, so reading false proves the refused request stored
        // false rather than leaving the key unset.
        assertFalse(preferences.getBoolean("offlineModeEnabled", true))
        assertEquals(NoConnectivity, manager.offlineModeConfigFlow.value)
        assertEquals(NoInternetMode(false), manager.userConnectivityModeFlow.value)
        assertFalse(blocker.isBlocked())
        // No offline streak has begun, so no start timestamp is stored.
        assertTrue(preferences.getNonOnlineStreakStartTimestamp() == null)

        // Once a registered member with an active pass is emitted, the same enable call succeeds:
        // offline state, the tooltip mode, the blocker engaged and a streak start recorded.
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        manager.setOfflineModeEnabled(true)
        assertEquals(OfflineState, manager.offlineModeConfigFlow.value)
        assertEquals(ShowTooltipMode, manager.userConnectivityModeFlow.value)
        assertTrue(blocker.isBlocked())
        assertTrue(preferences.getNonOnlineStreakStartTimestamp() != null)
    }

    @Test
    fun startedManagerFollowsTheInternetState() {
        // The manager is started before the monitor reports, so the flows must reflect the report
        // that follows.
        manager.start()
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Internet plus validated without not-metered, so the config is expected as
        // OnlineModeConnected(true), matching the monitor's Connected(true) for the same
        // capabilities.
        monitor.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities)

        // the main looper runs meanwhile: work of the application a test before may still be queued there
        assertTrue(idleUntil {
            // idleUntil returns whether the condition came true, and both flows must reach these
            // values together for it to pass.
            manager.offlineModeConfigFlow.value == OnlineModeConnected(true) && manager.userConnectivityModeFlow.value == OnlineMode(false)
        })
        assertFalse(blocker.isBlocked())
    }

    @Test
    fun aMembersAuthenticationKeepsTheStoredOfflineModeConfigAndWithItOfflineMode() {
        val app = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        // The cast holds only if the application's graph hands out ConfigRepositoryImpl for the
        // offline sync provider.
        val config = app.offlineSyncProvider.get() as ConfigRepositoryImpl
        // the config that an earlier run fetched from the service is stored
        val stored = OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2))
        // Saved with the current time as its timestamp.
        runBlocking { config.localConfigSource.saveConfig(stored, DateTime.now()) }

        // the member's authentication refreshes the config before the offline observers start; it stays
        signIn(app)
        val offline = app.offlineContentRepository()
        // availabilityJob being set marks the offline observers as started; the config and
        // availability are checked only after that.
        assertTrue(idleUntil { offline.availabilityJob != null })
        assertNotNull(config.configFlow.value)
        // The library manager provider must yield an AppConnectivityModeManager, and offline mode
        // must be available while the stored config is still present.
        assertTrue((app.libraryManagerProvider.get() as AppConnectivityModeManager).isOfflineModeAvailable())
    }
}
