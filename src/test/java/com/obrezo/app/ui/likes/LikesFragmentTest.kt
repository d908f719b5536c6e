/*
 * These tests render the Compose-based likes screen inside MainActivity and read its semantics
 * tree with testsupport's composedRoot, nodes and text. openLikes signs in, writes the votes
 * straight into DraleLixManager, navigates to the likes destination, waits for a given text, and
 * returns the host plus a function that re-reads the nodes. The tests check that only up-voted
 * tracks are listed, the empty state, the track dialog and playlist detail opened by taps, and
 * votes loaded from withStandInServer for a member created there over HTTP.
 */
package com.obrezo.app.ui.likes

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.channel.state.OnlineTrack
import app.likes.LikesViewModel
import app.playlists.Playlist
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import dralelix.ChannelDraleLix
import dralelix.DraleLixManager
import dralelix.VoteType
import injection.findAppComponent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.nodes
import testsupport.signIn
import testsupport.text
import testsupport.composedRoot
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

@RunWith(RobolectricTestRunner::class)
class LikesFragmentTest {

    /**
     * Polls in 16 ms steps, about one frame at 60 Hz, so Compose can recompose between checks.
     */
    private fun idleUntil(done: () -> Boolean) = testsupport.idleUntil(step = Duration.ofMillis(16), done = done)

    /**
     * The default votes are one UP and one DOWN on different tracks, so the filtering can be seen.
     * shown defaults to the up-voted row's text in "title - artist" form.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun openLikes(votes: List<ChannelDraleLix> = listOf(
        ChannelDraleLix(OnlineTrack(1, null, "Artist", "Liked tune", null, null, null, null, null), VoteType.UP, 5),
        ChannelDraleLix(OnlineTrack(2, null, "Artist", "Disliked tune", null, null, null, null, null), VoteType.DOWN, 5),
    ), shown: String = "Liked tune - Artist"): Pair<NavHostFragment, () -> List<SemanticsNode>> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        signIn(graph)
        (graph.queueManagerProvider.get() as DraleLixManager).votes.value = votes
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.likesFragment)
        // Idling lets the navigation commit, so primaryNavigationFragment is the LikesFragment by
        // the time of the cast below.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.primaryNavigationFragment as LikesFragment
        // The root is re-read on each call rather than kept, so every lookup sees the current
        // composition.
        val root = { composedRoot(fragment.requireView()) }
        // Waits until some node's Text list contains exactly the shown string.
        idleUntil { nodes(root()).any { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == shown } } }
        return host to { nodes(root()) }
    }

    @Test
    fun aSignedInMembersLikesShowTheUpVotedTracksOnly() {
        val (host, all) = openLikes()

        // Empty texts are dropped, so only the rows with text are compared. The DOWN vote's track
        // must not appear.
        assertEquals(listOf("Liked tune - Artist"), all().map(::text).filter { it.isNotEmpty() })
        assertTrue(host.requireActivity().title == "Likes")
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun theLikesLoadTheMembersUpVotesFromTheService() = withStandInServer { server ->
        fun post(path: String) = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port}/$path")
            .post(FormBody.Builder().add("member_session[unregistered]", "true").build()).build()).execute().use { it.body!!.string() }
        // The first POST creates a session. Its key authorizes the vote below, and its member id
        // is used to sign the app in.
        val session = JSONObject(post("member_sessions"))
        // The up vote is placed on the server before the app starts, so the likes the app fetches
        // for this member include it.
        post("tracks/1/vote/channel/1/up?api_key=${session.getString("key")}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Validated internet is reported both with the default context and with the activity's
        // context.
        reportValidatedInternet(true)
        reportValidatedInternet(true, context = activity)
        signIn(activity.findAppComponent(), id = session.getJSONObject("member").getLong("id").toString())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.likesFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.primaryNavigationFragment as LikesFragment
        val shown = { nodes(composedRoot(fragment.requireView())).map(::text).filter { it.isNotEmpty() } }
        // The expected row comes from the server's data for the voted track, not from anything the
        // test passes to the app.
        idleUntil { shown() == listOf("Blue Morning - Nina Vale") }

        assertEquals(listOf("Blue Morning - Nina Vale"), shown())
    }

    @Test
    fun aMemberWhoLikedNothingSeesTheEmptyState() {
        // With no votes, the wait targets the empty-state title instead of a track row.
        val (_, all) = openLikes(emptyList(), "No likes yet")

        assertEquals(listOf("No likes yet", "Tracks you vote up show here."), all().map(::text).filter { it.isNotEmpty() })
    }

    @Test
    fun tappingALikedTrackOpensItsTrackDialog() {
        val (host, all) = openLikes()

        // The node's OnClick semantics action is invoked directly. action!! throws if the node has
        // no click action.
        all().first { text(it) == "Liked tune - Artist" }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.trackDialog, host.navController.currentDestination?.id)
    }

    @Test
    fun tappingTheFavoritesPlaylistOpensItsDetail() {
        val (host, all) = openLikes()
        // The primary navigation fragment is the LikesFragment, so this returns that fragment's
        // LikesViewModel.
        val viewModel = ViewModelProvider(host.childFragmentManager.primaryNavigationFragment!!)[LikesViewModel::class.java]
        // What the favorites manager's flow hands on once the member's upvote playlist is stored
        viewModel.updateFavorites(Playlist(9, "Favorites", "upvote", null, null, null, null, null, null, null, null, null, null, null))
        // The favorites row appears only after the view model's state recomposes.
        idleUntil { all().any { text(it) == "Favorites" } }

        all().first { text(it) == "Favorites" }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.playlistDetailFragment, host.navController.currentDestination?.id)
    }
}
