/*
 * Two tests drive OfflineModeContentFragment and its view model through the app's
 * AppConnectivityModeManager, which comes from the app component's libraryManagerProvider. The
 * first installs a one-destination graph, pins the mode until the state is ModeMappings(true), and
 * checks that onGoOnlineClick leaves OfflineMode and changes the state to ModeMappings(false). The
 * second stores a channel, pushes a content state that lists it as an offline row, and rebuilds
 * the Compose view until the row's semantics node appears. It then long-presses the row to open
 * ChannelCellContextMenu, turns on the menu's offline switch, and opens the channel page. Both
 * tests set their state repeatedly inside waits, because the mode manager and the view model can
 * overwrite it.
 */
package com.obrezo.app.ui.offlineMode.content

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.HideTooltipMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.channel.dao.ChannelEntity
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.content3.ContentItem2
import app.content3.OfflineChannelsSectionHeader
import app.offline3.Content
import app.offline3.LogBufferWriter
import app.offline3.ModeMappings
import app.offline3.OfflineChannel
import com.obrezo.app.ui.channelBrowsing.ChannelCellContextMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.offline3.OfflineModeContentViewModel
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.signIn
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class OfflineModeContentFragmentTest {

    @Test
    fun inOfflineModeWithNothingSyncedTheEmptyScreenGoesOnlineAndFollowsTheMode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        val modes = graph.libraryManagerProvider.get() as AppConnectivityModeManager
        signIn(graph)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // With a graph holding only the offline content fragment, that fragment is the start
        // destination and no other screen loads.
        host.navController.graph = host.navController.createGraph(startDestination = R.id.offlineModeContentFragment) {
            fragment<OfflineModeContentFragment>(R.id.offlineModeContentFragment)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<OfflineModeContentFragment>().single()
        val viewModel = ViewModelProvider(fragment)[OfflineModeContentViewModel::class.java]
        // The test first waits for any ModeMappings state, then forces the mode.
        idleUntil { viewModel.state.value is ModeMappings }
        // the mode manager that MainActivity starts may recompute the mode after the user context change: set it until it holds
        idleUntil { modes.userConnectivityModeFlow.value = HideTooltipMode; viewModel.state.value == ModeMappings(true) }
        assertEquals(ModeMappings(true), viewModel.state.value)
        assertEquals("Offline content", activity.title)

        // onGoOnlineClick goes through the view model, so the mode change and the new state both
        // come from the code under test.
        viewModel.onGoOnlineClick()
        idleUntil { viewModel.state.value == ModeMappings(false) }

        // The assertion checks only that the mode is no longer an OfflineMode, without naming
        // which mode replaced it.
        assertFalse(modes.userConnectivityModeFlow.value is OfflineMode)
        assertEquals(ModeMappings(false), viewModel.state.value)
    }
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun anOfflineChannelsLongPressOpensItsContextMenuWhoseSwitchKeepsItOfflineAndWhichOpensTheChannelsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        signIn(graph)
        val channels = graph.channelRepositoryProvider.get()
        // The stored channel has id 31, a name and a slug, with all other fields null. It is
        // written on Dispatchers.IO, and runBlocking waits for the write to finish.
        runBlocking(Dispatchers.IO) { channels.replaceChannels(listOf(ChannelEntity(31, "Night Jazz", "night-jazz", null, null, null, null, null, null, null, null))) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_offlineModeContentFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<OfflineModeContentFragment>().single()
        val viewModel = ViewModelProvider(fragment)[OfflineModeContentViewModel::class.java]
        // Waits until the state is anything other than LogBufferWriter before the test pushes a
        // state of its own.
        idleUntil { viewModel.state.value !is LogBufferWriter }

        // a member whose mode offers offline listening, with the channel listed
        val modes = graph.libraryManagerProvider.get() as AppConnectivityModeManager
        // !! fails the test if the channel stored above is not found by its id.
        val channel = runBlocking(Dispatchers.IO) { channels.getChannelById(31) }!!
        // Flattens a semantics tree depth-first, with each node before its children.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        // the view model's own followed-lists fetches may still rebuild its state, and the mode manager may recompute the
        // mode after the sign-in (late on a loaded machine): set both until the row shows
        var row: SemanticsNode? = null
        // The loop ends as soon as a row is found or after 30000 ms. If time runs out, row stays
        // null and the !! on the long-press line throws.
        val deadline = System.currentTimeMillis() + 30000
        while (row == null && System.currentTimeMillis() < deadline) {
            modes.userConnectivityModeFlow.value = OnlineMode(true)
            // The pushed content is a section header followed by one ContentItem2 wrapping the
            // channel as an OfflineChannel, built with true and an empty set.
            viewModel.updateScreenState(Content(arrayListOf(OfflineChannelsSectionHeader(), ContentItem2(OfflineChannel(channel, true, linkedSetOf<Any>())))))
            shadowOf(Looper.getMainLooper()).idle()
            // Disposing and recreating the composition forces a fresh composition from the current
            // state. The first child is then measured and laid out as a ViewRootForTest, so its
            // unmerged semantics tree is current.
            val root = (fragment.requireView() as AbstractComposeView).run { disposeComposition(); createComposition() }
                .let { ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode }
            // A row is the first node with a long-click action whose subtree holds the channel's
            // name. The subtree is searched because in the unmerged tree the text sits on a child
            // node.
            row = nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) != null &&
                nodes(it).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Night Jazz" } } }
        }
        // The row's long-click semantics action is invoked directly, as a long press would trigger
        // it.
        row!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.channelCellContextMenu, host.navController.currentDestination?.id)
        val menu = host.childFragmentManager.fragments.filterIsInstance<ChannelCellContextMenu>().single()
        // The menu's view model loads asynchronously, so offlineEnabled stays null until loading
        // finishes.
        idleUntil { menu.viewModel.offlineEnabled.value != null }
        assertEquals("Night Jazz", menu.viewModel.loadedContent.value?.name)
        assertEquals(false, menu.viewModel.offlineEnabled.value)

        // the menu's offline switch keeps the channel for offline listening
        menu.viewModel.toggleOfflineEnabled(true)
        // The change is applied asynchronously, so the test waits for offlineEnabled to read true.
        idleUntil { menu.viewModel.offlineEnabled.value == true }
        assertEquals(true, menu.viewModel.offlineEnabled.value)

        // goToDetail must leave the menu for the channel page, which the destination check
        // confirms.
        menu.viewModel.goToDetail()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
    }
}
