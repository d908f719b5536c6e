/*
 * One test swaps the nav graph for a minimal one: a placeholder channel page and the offline sync
 * dialog, joined by the channel page's action. This lets ChannelDetailNavigation run without a
 * real channel screen. The test then checks three things: the content id the dialog's
 * PlayerViewModel received, the state that view model settles on, and that the dialog is still the
 * current destination six seconds later.
 */
package com.obrezo.app.ui.contentDetail.offlineSync

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.access.PlayState
import app.artwork.RadioByIdContent
import app.navigation3.ChannelDetailNavigation
import app.offline.cleanup.DisabledBuffer
import app.player4.Data
import app.player4.PlayerViewModel
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ContentOfflineSyncDialogFragmentTest {

    @Test
    fun openedFromTheChannelPageForContentNotYetEnabledTheDialogShowsItDisabledAndStaysForItsSwitch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = host.navController
        // The graph starts at the channel page so that the action used by ChannelDetailNavigation
        // exists on the current destination. Navigating by an action id the current destination
        // lacks throws IllegalArgumentException.
        navController.graph = navController.createGraph(startDestination = R.id.channelDetailFragment) {
            fragment<Fragment>(R.id.channelDetailFragment) {
                action(R.id.action_channelDetailFragment_to_contentOfflineSyncDialog) { destinationId = R.id.contentOfflineSyncDialog }
            }
            dialog<ContentOfflineSyncDialogFragment>(R.id.contentOfflineSyncDialog)
        }
        // the channel page's offline action hands on its channel's content id
        ChannelDetailNavigation(navController).onResult(RadioByIdContent(7))
        // Navigation commits the dialog fragment through the main looper, so the looper must be
        // idled before the fragment can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ContentOfflineSyncDialogFragment>().single()
        // The dialog is the owner here, so the assertions read the PlayerViewModel scoped to that
        // dialog.
        val viewModel = ViewModelProvider(dialog)[PlayerViewModel::class.java]

        assertEquals(RadioByIdContent(7), viewModel.syncableContentId)
        // (the sync state is read from the offline store)
        val disabled = Data(PlayState.PAUSED_NON_PLAYABLE, DisabledBuffer.INSTANCE, false)
        // The state arrives asynchronously after the offline store is read. The expected Data
        // holds PAUSED_NON_PLAYABLE, DisabledBuffer.INSTANCE and false.
        idleUntil { viewModel.state.value == disabled }
        assertEquals(disabled, viewModel.state.value)
        // This advances the main looper's clock by six seconds, so anything the dialog posts with
        // a shorter delay has already run when the destination is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(R.id.contentOfflineSyncDialog, navController.currentDestination?.id)
    }
}
