/*
 * Robolectric tests of the playlist detail page. Each builds MainActivity and moves its
 * NavHostFragment to the playlist detail destination by slug. It then reads
 * PlaylistDetailViewModel or taps Compose nodes found through semantics. startedWithCalm stores a
 * playlist in the local repository and signs in before open is called, so the page can load that
 * playlist from storage. The follow test instead runs against the server of withStandInServer,
 * with validated internet. Waits use idleUntil or a hand-written loop, because loading, navigation
 * and recomposition finish on later looper turns.
 */
package com.obrezo.app.ui.playlistDetail

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.channel.state.ListenHistoryItem
import app.channel.state.OnlineTrack
import app.common2.PlaylistMapper
import app.detail.PlaylistDetailFragmentArgs
import com.obrezo.app.ui.MainActivity
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel
import testsupport.nodes
import testsupport.composedRoot
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.text
import testsupport.withStandInServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailFragmentTest {

    /** MainActivity with the playlist "calm" stored and member 42 signed in. */
    private fun startedWithCalm(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        // runBlocking on IO waits until the playlist is stored, so the page opened later finds it.
        runBlocking(Dispatchers.IO) {
            graph.playlistRepositoryProvider.get().localSource.store.savePage(listOf(PlaylistMapper.dtoToEntity(
                PlaylistDto(3, "Calm", "calm", null, null, null, null, null, null, null, null, null, null, null), 1, 0)))
        }
        signIn(graph)
        return activity
    }

    /** Opens the page of the playlist [slug] in [activity]. */
    private fun open(activity: MainActivity, slug: String = "calm"): PlaylistDetailFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Moves to the detail destination with a bundle built from the generated args class, keyed
        // by slug.
        host.navController.navigate(R.id.action_global_playlistDetail, PlaylistDetailFragmentArgs(slug, -1L, false).toBundle())
        // Runs the navigation transaction, so the fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if no page or more than one is present.
        return host.childFragmentManager.fragments.filterIsInstance<PlaylistDetailFragment>().single()
    }

    @Test
    fun thePageLoadsThePlaylistItsSlugNamesAndTitlesTheActivityWithIt() {
        val activity = startedWithCalm()
        val viewModel = ViewModelProvider(open(activity))[PlaylistDetailViewModel::class.java]
        // Waits until loading ends in a PlaylistDetail.
        idleUntil { viewModel.detailState.value is PlaylistDetail }

        assertEquals(3L, (viewModel.detailState.value as PlaylistDetail).playlist.id)
        // The page titles the activity with the playlist's name, "Calm".
        assertEquals("Calm", activity.title)
    }

    @Test
    fun theActivityKeepsThePlaylistsTitleWhenThePageResumesAgain() {
        val activity = startedWithCalm()
        val fragment = open(activity)
        idleUntil { activity.title == "Calm" }

        // the page pauses and resumes with its playlist loaded, as under another app's dialog
        fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()

        assertEquals("Calm", activity.title)
    }

    @Test
    fun tappingARecentlyPlayedTrackOpensItsTrackDialog() {
        val fragment = open(startedWithCalm())
        val navController = fragment.findNavController()
        val viewModel = ViewModelProvider(fragment)[PlaylistDetailViewModel::class.java]
        // What the playlist's listen history hands on (the page's own history read finds no service here)
        val played = listOf(ListenHistoryItem(OnlineTrack(5, null, "Artist", "Played tune", null, null, null, null, null), 1L))
        // Matches a clickable node whose text reads "title - artist"; here "Played tune" and
        // "Artist" give "Played tune - Artist".
        fun row() = nodes(composedRoot(fragment.requireView())).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text(it) == "Played tune - Artist" }
        // A wall-clock deadline of one minute, checked after each 16 ms step.
        val deadline = System.currentTimeMillis() + 60_000
        do {
            // Sets recentTracks only once detail has loaded, and only when the value differs. If
            // anything replaces the value while the test waits, it is put back.
            if (viewModel.detailState.value is PlaylistDetail && viewModel.recentTracks.value != played) viewModel.recentTracks.value = played
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        } while (row() == null && System.currentTimeMillis() < deadline)

        // The !! fails the test if the row never appeared before the deadline.
        row()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { navController.currentDestination?.id == R.id.trackDialog }

        assertEquals(R.id.trackDialog, navController.currentDestination?.id)
    }

    @Test
    fun theFollowButtonFollowsThePlaylistThroughTheService() {
        withStandInServer {
            // the system reports validated internet, so the app's requests go out
            reportValidatedInternet()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val graph = activity.findAppComponent()
            (graph.libraryManagerProvider.get() as AppConnectivityModeManager).userConnectivityModeFlow.value = OnlineMode(false)
            signIn(graph, id = "1")
            // Opens the slug the server serves, not the stored "calm".
            val fragment = open(activity, "jazz-evening")
            val viewModel = ViewModelProvider(fragment)[PlaylistDetailViewModel::class.java]
            // Matches the first clickable node that has a node in its subtree whose text equals
            // the label.
            fun button(label: String) = nodes(composedRoot(fragment.requireView())).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == label } }
            idleUntil(step = java.time.Duration.ofMillis(100)) { button("Follow") != null }

            button("Follow")!!.config[SemanticsActions.OnClick].action!!.invoke()
            // A follow that succeeds turns the button's label into "Unfollow".
            idleUntil(step = java.time.Duration.ofMillis(100)) { button("Unfollow") != null }

            assertTrue(viewModel.isFollowed)
            // The follow shows in both the view model's flag and the loaded detail's
            // followedState.
            assertTrue((viewModel.detailState.value as PlaylistDetail).followedState.following)
            assertTrue(button("Unfollow") != null)
        }
    }

    @Test
    fun theShareButtonOffersThePlaylistAndTheOfflineActionOpensItsOfflineSync() {
        val activity = startedWithCalm()
        // Runs start-up work, including the sign-in's own mode update, before the mode is set
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        // offline mode is open to this member (set after the sign-in's own mode update), so the page is offline-capable
        val modes = activity.findAppComponent().libraryManagerProvider.get() as AppConnectivityModeManager
        modes.userConnectivityModeFlow.value = OnlineMode(true)
        val fragment = open(activity)
        // Takes the last matching clickable node in traversal order; the label may be shown text
        // or part of a content description.
        fun button(label: String) = nodes(composedRoot(fragment.requireView())).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            nodes(it).any { n -> text(n) == label || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true } }
        // (on a loaded machine the sign-in's own mode update may come later still: the mode is set until the page shows it)
        idleUntil(step = java.time.Duration.ofMillis(16)) {
            // Set again on every step, so a later mode update from the sign-in cannot leave
            // offline mode closed.
            modes.userConnectivityModeFlow.value = OnlineMode(true)
            button("Share") != null && button("Enable for offline") != null
        }

        button("Share")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Sharing starts a chooser, which the shadow activity recorded.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("calm"))

        val opened = mutableListOf<Int>()
        // Records every destination reached after the listener is added.
        fragment.findNavController().addOnDestinationChangedListener { _, destination, _ -> opened += destination.id }
        val viewModel = ViewModelProvider(fragment)[PlaylistDetailViewModel::class.java]
        // The message prints the detail state when the offline button is missing.
        assertTrue(viewModel.detailState.value.toString(), button("Enable for offline") != null)
        button("Enable for offline")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the navigation that the offline action started.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(opened.toString(), R.id.contentOfflineSyncDialog in opened)
    }
}
