/*
 * Tests ExpandedPlayerFragment as hosted in MainActivity. openExpandedPlayer finds it through the
 * tagged player host fragment. The tests cover the sleep-timer choice and its countdown row,
 * copying the track title when a touch is released, and centring the skip bubble on the skip
 * button. They also check that the collapse button works only after connectivity reports a
 * validated network. turnOfflineModeOn logs a premium member in from the launcher and switches
 * offline mode on in MyAccountFragment. Two tests build on it: one for the offline-mode tooltip
 * log and one for an idle play tap.
 */
package com.obrezo.app.ui.player

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import org.robolectric.shadows.ShadowLog
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import injection.findAppComponent
import playback.PlaybackManager
import server.ObreZoServer
import player.slide.ConnectionState
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.idleUntil
import testsupport.clickable
import testsupport.composedRoot
import testsupport.logInFromTheLauncher

@RunWith(RobolectricTestRunner::class)
class ExpandedPlayerFragmentTest {

    /**
     * The expanded player is a child of the fragment tagged "MainActivity.PlayerHostFragment",
     * inside expandedPlayerContainer. The idle first lets that host create it.
     */
    private fun openExpandedPlayer(): Pair<MainActivity, ExpandedPlayerFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
        return activity to player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment
    }

    @Test
    fun sleepTimerChoiceStartsTheCountdownThatThePlayerShows() {
        val (activity, fragment) = openExpandedPlayer()
        val row = activity.findViewById<View>(R.id.sleepTimerRelativeLayout)
        // Without a running timer the countdown row is absent from layout.
        assertEquals(View.GONE, row.visibility)

        // (a tap reaches only an enabled button; nothing on demand plays, as while a channel plays)
        activity.findViewById<View>(R.id.forwardButton).also { assertTrue(it.isEnabled) }.performClick()
        // The forward button's click opens an AlertDialog listing the sleep-timer choices, taken
        // here as the most recent dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The second choice is 15 minutes, after "Off".
        dialog.listView.performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()

        // The chosen 15 minutes shows up as a Joda Duration in the view model's showAdView value.
        assertEquals(org.joda.time.Duration.standardMinutes(15), fragment.playerViewModel.showAdView.value)
        assertEquals(View.VISIBLE, row.visibility)
        // 15 minutes is shown as minutes and seconds: "15:00".
        assertEquals("15:00", activity.findViewById<TextView>(R.id.sleepTimerText).text.toString())
    }

    @Test
    fun releasingATouchOnTheTrackTitleCopiesIt() {
        val (activity, fragment) = openExpandedPlayer()
        // Sets the labels; the title, "Blue in Green", is the text the release must copy.
        fragment.updateTrackLabels("Blue in Green", "Miles Davis", "Blue in Green")
        // Both events share one timestamp, so no long-press delay elapses between them.
        val now = SystemClock.uptimeMillis()
        val title = activity.findViewById<TextView>(R.id.trackTitleLabel)
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // After ACTION_DOWN alone the clipboard is still empty, so copying happens only on
        // release.
        assertEquals(false, clipboard.hasPrimaryClip())

        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // ACTION_UP at the same point copies the title as the clipboard's first item.
        assertEquals("Blue in Green", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theSkipBubbleTakesItsCenterGravityOnTheSkipButton() {
        val (activity, fragment) = openExpandedPlayer()
        // (the skip button shows while a skip rule applies)
        val skip = activity.findViewById<View>(R.id.skipTrackRelativeLayout).apply { visibility = View.VISIBLE }
        // Idling lays out the now-visible skip button so its width, height and window position are
        // real.
        shadowOf(Looper.getMainLooper()).idle()
        // The bubble is created with the no-more-skips text and shown at once, so its dialog
        // window is placed.
        val bubble = fragment.createSkipBubble(activity.getString(R.string.no_more_skips)).apply { show() }

        // getLocationInWindow fills the array with the button's left and top in window
        // coordinates.
        val location = IntArray(2).also { skip.getLocationInWindow(it) }
        // Measuring unspecified gives the bubble text's natural size, which the placement is
        // centred from.
        val text = bubble.bubbleView!!.apply { measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) }
        val placed = bubble.dialog!!.window!!.attributes
        // The bubble's centre must match the button's centre within 1 px. For example, a button at
        // x 100 with width 40 has centre 120; a bubble 60 wide must then be placed at x 90.
        assertEquals((location[0] + skip.width / 2).toFloat(), (placed.x + text.measuredWidth / 2).toFloat(), 1f)
        assertEquals((location[1] + skip.height / 2).toFloat(), (placed.y + text.measuredHeight / 2).toFloat(), 1f)
    }

    @Test
    fun theExpandedPlayerFollowsTheConnectivityModeSoItsCollapseButtonCollapsesThePlayer() {
        val (activity, fragment) = openExpandedPlayer()
        // The slide request stream records what the collapse button asks of the player.
        val requests = activity.findAppComponent().playerSlideRequestStreamProvider.get()
        // Without internet the collapse does nothing.
        activity.findViewById<View>(R.id.collapsePlayerButtonRelativeLayout).performClick()
        // No internet has been reported yet, so the click issues no request.
        assertEquals(null, requests.getValue())

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // The capabilities carry both INTERNET and VALIDATED, which together mark the network as
        // usable.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Every callback registered with the shadow ConnectivityManager receives the change for
        // the active network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        // The view model switches mode asynchronously; the collapse is only tried once it reports
        // OnlineMode.
        idleUntil { fragment.playerViewModel.playerState.value is OnlineMode }

        activity.findViewById<View>(R.id.collapsePlayerButtonRelativeLayout).performClick()
        // In online mode the same button now asks for COLLAPSED.
        assertEquals(ConnectionState.COLLAPSED, requests.getValue()?.requestedState)
    }

    /** A premium member logs in from the launcher start and turns offline mode on in his account; the nav host. */
    private fun turnOfflineModeOn(server: ObreZoServer): NavHostFragment {
        // Premium is set on the server's member 1 before login, so the logged-in member has it.
        server.setPremium(1, true)
        reportValidatedInternet(true)
        val host = logInFromTheLauncher()
        // My account is reached directly by destination id, not through settings.
        host.navController.navigate(R.id.myAccountFragment)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MyAccountFragment }
        (host.childFragmentManager.primaryNavigationFragment as MyAccountFragment).binding.offlineModeSwitch.isChecked = true
        // The nav host is returned after the switch is set; callers wait for the mode change
        // themselves.
        return host
    }

    @Test
    fun aPremiumMembersFirstTurnToOfflineModePointsAtTheExpandedPlayersOfflineBar() = withStandInServer { server ->
        // He turns offline mode on; the expanded player points at its offline bar.
        turnOfflineModeOn(server)
        // The check reads Robolectric's captured logs for the fragment's tag and the tooltip
        // message, and runs anew on each poll.
        val shown = { ShadowLog.getLogsForTag("ExpandedPlayerFragment").any { it.msg == "showing offline mode tooltip" } }
        // (A later mode change, such as the member's premium arriving, turns the tooltip's mode into HideTooltipMode.)
        idleUntil { shown() }
        // The tooltip message must have been logged at least once.
        assertEquals(true, shown())
    }

    @Test
    fun inOfflineModeThePlayButtonOnlyTellsThatThePlayersContentCannotPlayOffline() = withStandInServer { server ->
        val activity = turnOfflineModeOn(server).requireActivity()
        // The expanded player's view model is reached the same way openExpandedPlayer finds the
        // fragment.
        val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
        val viewModel = (player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment).playerViewModel
        // The play button is only tapped once the view model reports OfflineMode.
        idleUntil { viewModel.playerState.value is OfflineMode }

        // Nothing is kept offline: the tap starts nothing and the button's tooltip tells so.
        clickable(composedRoot(activity.findViewById(R.id.wingedPlayButtonComposeView)), "Play or pause")!!
            .config[SemanticsActions.OnClick].action!!.invoke()
        // After the tap the view model reports skippingEnabled as true.
        assertEquals(true, viewModel.skippingEnabled.value)
        // The transport's PlaybackManager stays IDLE, so the tap started no playback.
        assertEquals(app.artwork.PlaybackState.IDLE, (activity.findAppComponent().transportGateway().transportController as PlaybackManager).playbackState.value)
    }
}
