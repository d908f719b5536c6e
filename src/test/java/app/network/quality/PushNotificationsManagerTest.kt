/*
 * Checks that PushNotificationsManager asks for notification permission only once a user context
 * exists. It watches ProcessLifecycleObserver's foreground flag and the context from
 * UserContextManager. It posts a NotificationPermissionRequest through ModalRequestManager, whose
 * collectJob flow the test reads.
 */
package app.network.quality

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import org.robolectric.RuntimeEnvironment
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.notifications.NotificationPermissionRequest
import app.notifications.NotificationRequestDataSource
import app.player.ProcessLifecycleObserver
import app.push.PushPermissionConfigurator
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import modal.request.ModalRequestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationsManagerTest {

    @Test
    fun permissionIsRequestedOnlyOnceTheUserHasAContext() = runBlocking {
        val foreground = ProcessLifecycleObserver()
        val userContextManager = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val modals = ModalRequestManager(foreground, EmptyContextProvider())
        // The manager is not kept in a variable. Building it is enough for it to start watching,
        // as the later request shows.
        PushNotificationsManager(
            foreground, userContextManager, NotificationRequestDataSource(app.keyvalue.UserDataCache(RuntimeEnvironment.getApplication(), kotlinx.coroutines.Dispatchers.IO)),
            PushPermissionConfigurator(RuntimeEnvironment.getApplication()), modals, EmptyContextProvider(),
        )
        // The app is marked as in the foreground first, so only the missing context holds the
        // request back.
        foreground.foreground.value = true
        // Being in the foreground alone posts nothing: no non-null request arrives within 300 ms,
        // so withTimeoutOrNull yields null.
        assertNull(withTimeoutOrNull(300) { modals.collectJob.first { it != null } })

        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        // Emitting a registered context makes the request appear, with a wait of up to 60 seconds.
        assertEquals(NotificationPermissionRequest, withTimeout(60_000) { modals.collectJob.first { it != null } })
    }
}
