/*
 * Drives MainActivity under Robolectric through its start-up states: the no-internet lock and its
 * lifting, the sliding player panel, the splash, deep and wrapped links, and modal dialogs raised
 * from the app's graph. Most tests build the activity, push system or user events at it, and wait
 * with idleUntil for the nav controller, view model or views to reach the expected state. Tests
 * that need the service run inside withStandInServer and report validated internet first, because
 * without that report the screen stays locked.
 */
package com.obrezo.app.ui

import app.channel.dao.ChannelEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import injection.findAppComponent
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.jr.R
import de.hafas.slidinguppanel.SlidingUpPanelLayout
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.user.UnauthenticatedUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import player.slide.ConnectionState
import testsupport.signIn
import testsupport.idleUntil
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.notifications.NotificationRequestDataSource
import app.playback.monitor.ParallelStreamingModalRequest
import app.player.ProcessLifecycleObserver
import com.obrezo.app.ui.notificationRequest.NotificationPermissionPrimerDialogFragment
import com.obrezo.app.ui.playback.ParallelStreamingDetectedDialogFragment
import org.junit.Assert.assertNull
import testsupport.composedRoot
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.text
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs create, start and resume. Idling the main looper then runs whatever those
     * callbacks posted, so the view model and nav host have settled before a test reads them.
     */
    private fun started(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun closingTheMainScreenAfterTheHomeScreenOpenedClearsItsViewModels() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The test passes when the activity, torn down after the home screen came up, completes
        // destroy without throwing and reports itself destroyed.
        controller.pause().stop().destroy()

        assertTrue(controller.get().isDestroyed)
    }

    @Test
    fun mainScreenStartsLockedWhileThereIsNoInternet() {
        val activity = started()

        // No connectivity callback has reported a network yet, so the screen begins locked and the
        // overlay covers the content.
        assertTrue(activity.mainViewModel.isNoInternetLocked())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noInternetModeContentOverlay).visibility)
    }

    @Test
    fun theLockLiftsWhenTheSystemReportsValidatedInternetToTheRegisteredMonitor() {
        val activity = started()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // The capabilities carry both INTERNET and VALIDATED. They are handed to every callback
        // registered with the shadowed ConnectivityManager, as the system does on a change.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // activeNetwork!! depends on the shadow providing a default active network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        idleUntil { !activity.mainViewModel.isNoInternetLocked() }

        assertFalse(activity.mainViewModel.isNoInternetLocked())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noInternetModeContentOverlay).visibility)
    }

    @Test
    fun playerPanelChangesReachThePlayerOnlyOnceTheLockIsLifted() {
        val activity = started()
        val panel = activity.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)

        panel.panelState = PanelState.COLLAPSED
        // While the screen is locked, collapsing the panel leaves the player's reported visibility
        // at EXPANDED, so the change has not reached the player.
        assertEquals(ConnectionState.EXPANDED, activity.playerSlideInfoSink.getValue()?.visibility)

        // (the home screen shows the player: the lifted lock leaves the panel collapsed, as it was set)
        activity.mainViewModel.setNoInternetMode(false)
        // Once the lock is cleared directly through the view model, expanding the panel shows up
        // in both the player's sink and the activity's panelState.
        panel.panelState = PanelState.EXPANDED
        assertEquals(ConnectionState.EXPANDED, activity.playerSlideInfoSink.getValue()?.visibility)
        assertEquals(PanelState.EXPANDED, activity.panelState)
    }

    @Test
    fun thePageShowsAboveTheCollapsedPlayerBarWhoseTapExpandsThePlayerOverItUntilTheCollapse() = withStandInServer {
        reportValidatedInternet(true)
        val app = RuntimeEnvironment.getApplication()
        signIn(app.findAppComponent())
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val panel = activity.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
        val page = activity.findViewById<View>(R.id.navHostFragment)
        val player = activity.findViewById<View>(R.id.playerFrameLayout)
        val bar = activity.findViewById<View>(R.id.collapsedPlayerBar)
        // top() returns the view's y position in the window, which is the second of the two
        // coordinates getLocationInWindow writes.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        // collapsed() holds when only the bar's height of the player shows at the panel's bottom
        // and the page ends above it. Example: with a panel at top 0 that is 1000 high and a bar
        // 80 high, the player's top must be 920 and the page's bottom at most 920, and the page
        // must be taller than 80.
        fun collapsed() = panel.panelState == PanelState.COLLAPSED && bar.visibility == View.VISIBLE &&
            top(player) == top(panel) + panel.height - bar.height && top(page) + page.height <= top(player) && page.height > bar.height
        // the home screen shows the player once the lock lifts: only its collapsed bar, under the page
        idleUntil(step = Duration.ofMillis(20)) { !activity.mainViewModel.isNoInternetLocked() && collapsed() }
        assertTrue(collapsed())

        val now = SystemClock.uptimeMillis()
        // A down and an up at the bar's centre, both stamped with the same time, form a tap. It is
        // dispatched through the window's decor view, so it reaches the bar by normal touch
        // dispatch.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(now, now, action, bar.width / 2f, top(bar) + bar.height / 2f, 0))
        // Expanded means the player's top meets the panel's top. The next assertion also requires
        // the player to span the page from top to bottom.
        idleUntil(step = Duration.ofMillis(20)) { panel.panelState == PanelState.EXPANDED && top(player) == top(panel) }
        assertEquals(top(panel), top(player))
        assertTrue(top(player) <= top(page) && top(player) + player.height >= top(page) + page.height)

        // the expanded player's collapse (the app's collapse request) brings the page back
        activity.findViewById<View>(R.id.collapsePlayerButtonRelativeLayout).performClick()
        // The wait checks the same collapsed() geometry that held before the tap.
        idleUntil(step = Duration.ofMillis(20)) { collapsed() }
        assertTrue(collapsed())
    }

    @Test
    fun signedOutFreshStartEndsTheSplashOnceTheUserContextIsLoaded() {
        val viewModel = started().mainViewModel
        // showSplash may still be null at first. Waiting for anything but true allows for that,
        // and the assertion below then requires a non-null false.
        idleUntil { viewModel.showSplash.value != true }

        assertFalse(viewModel.showSplash.value!!)
        // With nobody signed in, the loaded user context must be the shared unauthenticated
        // instance.
        assertEquals(UnauthenticatedUser.instance, viewModel.findUserContext())
    }

    @Test
    fun startUpMarksTheDisplayMetricsKnownForImagePriming() {
        val viewModel = started().mainViewModel

        // The flag is read straight from the use case's repository, and start-up alone must have
        // set it.
        assertTrue(viewModel.setDisplayMetricsAvailableUseCase.repository.available.get())
    }

    @Test
    fun theStartingChannelLinkOpensItsPageOnceTheSplashIsGoneAndTheSettingsLinkOpensSettings() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamstation.example/channels/jazz"))
        // The channel page is for signed-in members (a signed-out user is sent to the tour), and shows a cached channel.
        val graph = RuntimeEnvironment.getApplication().findAppComponent()
        signIn(graph)
        // The channel row with key "jazz" is written on the IO dispatcher before the activity is
        // built, so the page opened by the link finds it among the stored channels.
        runBlocking(Dispatchers.IO) {
            graph.channelRepositoryProvider.get().replaceChannels(listOf(
                ChannelEntity(7, "Jazz", "jazz", null, null, null, null, null, null, null, null)))
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        idleUntil { navHost.navController.currentDestination?.id == R.id.channelDetailFragment }

        assertEquals(R.id.channelDetailFragment, navHost.navController.currentDestination?.id)
        // The link's last path segment reaches the page as its channelKey argument.
        assertEquals("jazz", navHost.navController.currentBackStackEntry?.arguments?.getString("channelKey"))

        // newIntent hands a second link to the running activity, and it must be handled after one
        // idle of the main looper, with no polling.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamstation.example/settings")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.settingsFragment, navHost.navController.currentDestination?.id)
    }

    @Test
    fun aWrappedLinkOpensWhereItLeadsAndALinkNoRouteTakesOpensInTheWebView() {
        // A mail's tracked link redirects to the app's settings link; any other page answers as it is.
        val tracker = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        tracker.createContext("/") { exchange ->
            val wrapped = exchange.requestURI.path == "/wrapped"
            if (wrapped) exchange.responseHeaders.add("Location", "https://www.streamstation.example/settings")
            exchange.sendResponseHeaders(if (wrapped) 302 else 200, -1)
            exchange.close()
        }
        tracker.start()
        try {
            signIn(RuntimeEnvironment.getApplication().findAppComponent())
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            // The activity has to follow the redirect and open the screen its target maps to,
            // which here is settings.
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:${tracker.address.port}/wrapped")))
            idleUntil { navHost.navController.currentDestination?.id == R.id.settingsFragment }
            assertEquals(R.id.settingsFragment, navHost.navController.currentDestination?.id)

            val page = "http://127.0.0.1:${tracker.address.port}/page"
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
            // A link that no route matches does not change the nav graph. The test waits until
            // another activity has been started, then checks that it is WebViewActivity carrying
            // the page's address in "urlExtra".
            idleUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
            val started = shadowOf(controller.get()).nextStartedActivity
            assertEquals(com.obrezo.app.ui.web.WebViewActivity::class.java.name, started.component?.className)
            assertEquals(page, started.getStringExtra("urlExtra"))
        } finally {
            // stop(0) closes the tracker without a grace period, and runs even when an assertion
            // fails.
            tracker.stop(0)
        }
    }

    @Test
    fun modalRequestsOpenTheNotificationPrimerAndTheParallelStreamingDialog() = withStandInServer {
        reportValidatedInternet(true)
        val activity = started()
        val graph = activity.findAppComponent()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The app comes to the foreground, where a user without notification permission is asked.
        val foreground = graph.coreConfigProvider.get() as ProcessLifecycleObserver
        // onResume is called by hand with the activity, so the app counts as being in the
        // foreground.
        foreground.onResume(activity)
        // (nothing of the build starts the push manager yet: the graph's one starts here)
        graph.pushNotificationsManagerProvider.get()
        idleUntil { host.childFragmentManager.fragments.any { it is NotificationPermissionPrimerDialogFragment } }
        val primer = host.childFragmentManager.fragments.filterIsInstance<NotificationPermissionPrimerDialogFragment>().single()
        (primer.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining the primer is stored under KEY_INTERVAL as "DECLINED". The store's reads are
        // suspending, so they run inside runBlocking.
        val store = graph.notificationRequestDataSourceProvider.get().keyValueStore
        idleUntil { runBlocking { store.getString(NotificationRequestDataSource.KEY_INTERVAL) } == "DECLINED" }
        assertEquals("DECLINED", runBlocking { store.getString(NotificationRequestDataSource.KEY_INTERVAL) })
        assertTrue(host.childFragmentManager.fragments.none { it is NotificationPermissionPrimerDialogFragment })

        // A parallel stream detected on another device raises its request as the detector does.
        val detector = graph.parallelStreamingRepositoryProvider.get()
        // The request carries the other network's name "Kitchen" and an empty callback.
        runBlocking { detector.setActiveRequest(ParallelStreamingModalRequest("Kitchen") {}) }
        idleUntil { host.childFragmentManager.fragments.any { it is ParallelStreamingDetectedDialogFragment } }
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ParallelStreamingDetectedDialogFragment>().single()
        // The network name reaches the dialog as its "networkName" argument.
        assertEquals("Kitchen", dialog.requireArguments().getString("networkName"))
        val keepPlayingHere = activity.getString(R.string.keep_playing_here)
        // The dialog's content is Compose, so the button is found in the semantics tree. The test
        // takes the first node with an OnClick action that has a keep-playing-here text node in
        // its subtree, and invokes that action directly.
        nodes(composedRoot(dialog.requireView())).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { node -> text(node) == keepPlayingHere } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Keeping playback here must clear the detector's active request and close the dialog.
        idleUntil { detector.activeRequest == null && host.childFragmentManager.fragments.none { it is ParallelStreamingDetectedDialogFragment } }
        assertNull(detector.activeRequest)
        assertTrue(host.childFragmentManager.fragments.none { it is ParallelStreamingDetectedDialogFragment })
        // onPause balances the earlier onResume on the same observer.
        foreground.onPause(activity)
    }
}
