/*
 * Robolectric tests of the channel page. They cover loading by slug, redirects for signed-out
 * users and uncached channels, following against an ObreZoServer, sharing, taps on the Compose
 * rows for recent tracks, similar channels and upcoming shows, voting up the playing track, and
 * the offline-sync notice. Most tests open the page with openChannelPage, which caches one channel
 * (id 7, slug jazz) and forces the user context before navigating. The rest receive a server and
 * log in or sign up through the app's own screens. Rows are found in the semantics tree from
 * composedRoot and tapped by invoking their OnClick action.
 */
package com.obrezo.app.ui.channelDetails

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.channel.follow.ChannelFilter
import app.channel.follow.ListChannelCellItem
import app.channel.state.ListenHistoryItem
import app.channel.state.OnlineTrack
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.billing.PassStateActive
import app.channel.dao.ChannelEntity
import app.channeldetail.ChannelDetailArgs
import app.channelpage.ChannelDetailState
import app.channelpage.ChannelDetailViewModel
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import app.user.UnauthenticatedUser
import app.user.UserContext
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import api.ApiBaseUrl
import api.ApiService
import app.network.apiRetrofit
import app.channel.GetFollowedChannelsUseCase
import app.channelpage.ChannelFollowChange
import app.channelpage.FailureEvent
import app.followed.ApiServiceHolder
import app.resolve.EmptyContextProvider
import app.usecases.FollowedStateUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import member.FollowedChannelsManager
import okhttp3.OkHttpClient
import server.ObreZoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.nodes
import testsupport.composedRoot
import testsupport.idleUntil
import testsupport.clickable
import testsupport.keepChannelOneOffline
import testsupport.logInFromTheLauncher
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import android.widget.Button
import app.channel.state.ChannelCurrentTrack
import app.user.UserContextBase
import com.obrezo.app.ui.onboarding.tour.TourFragment
import dralelix.VoteType
import testsupport.signIn
import testsupport.text
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OfflineMode
import com.obrezo.app.ui.settings.MyAccountFragment

@RunWith(RobolectricTestRunner::class)
class ChannelDetailFragmentTest {

    /**
     * The default user is member 42 with an active pass; the follow test later reads that member's
     * favourites from the server under /members/42.
     */
    private fun openChannelPage(args: ChannelDetailArgs, userContext: UserContext = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)): NavHostFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        // runBlocking on IO finishes the cache write before navigation, so the page can find
        // channel 7 by id or slug.
        runBlocking(Dispatchers.IO) {
            graph.channelRepositoryProvider.get().replaceChannels(listOf(
                ChannelEntity(7, "Jazz", "jazz", null, null, null, null, null, null, null, null)))
        }
        val users = graph.userContextManagerProvider.get() as UserContextManager
        // (after the main screen's own load of the user context, which would replace it)
        if (users.mutex.isLocked) idleUntil { !users.mutex.isLocked }
        // Written straight into the flow, so the page sees this context without any sign-in.
        users.userContextFlow.value = userContext
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_channelDetail, args.toBundle())
        return host
    }

    @Test
    fun thePageLoadsTheChannelByItsKeyWhenTheIdIsMissing() {
        // Id 0 with slug jazz: the page must reach channel 7 through the slug, as the asserted id
        // shows.
        val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
        // The state holds some other value until the channel is loaded, so the cast below is only
        // made after this wait.
        idleUntil { viewModel.state.value is ChannelDetailState }

        assertEquals(7L, (viewModel.state.value as ChannelDetailState).channel.id)
    }

    @Test
    fun aSignedOutUserIsSentToTheTourWhichStartsANewBackStack() {
        val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L), UnauthenticatedUser.instance)
        idleUntil { host.navController.currentDestination?.id == R.id.tourFragment }

        assertEquals(R.id.tourFragment, host.navController.currentDestination?.id)
        // A null previousBackStackEntry means the tour is the only entry, so the channel page is
        // no longer on the stack.
        assertEquals(null, host.navController.previousBackStackEntry)
    }

    @Test
    fun aChannelThatTheCacheDoesNotHoldLeavesThePage() {
        // Id 8 without a slug, while only channel 7 is cached: the test checks that the page is
        // left, not where it leads.
        val host = openChannelPage(ChannelDetailArgs(2, null, 8L))
        idleUntil { host.navController.currentDestination?.id != R.id.channelDetailFragment }

        assertNotEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun theFollowButtonSavesTheChannelInTheMembersFollowedChannelsAndAFailureTakesTheFollowBack() {
        val server = ObreZoServer(0).start()
        try {
            val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L))
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
            val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
            idleUntil { viewModel.state.value is ChannelDetailState }
            fun following() = (viewModel.state.value as ChannelDetailState).followedState.following
            // The page's manager, reading and saving through the service stand-in (its channel 1 is the cached 7's stand-in).
            val graph = fragment.requireContext().findAppComponent()
            val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
            val users = graph.userContextManagerProvider.get() as UserContextManager
            // The manager shares the app's UserContextManager and channel repository, so its
            // member is the 42 set by openChannelPage.
            val manager = FollowedChannelsManager(graph.channelFiltersManagerProvider.get(),
                GetFollowedChannelsUseCase(ApiServiceHolder(api, Dispatchers.IO), users, graph.channelRepositoryProvider.get()), users, EmptyContextProvider())
            // Replaces the page's follow use case so toggles go through this manager and the
            // server.
            viewModel.followChannelUseCase = FollowedStateUseCase().apply { followedChannelsManager = manager }
            // Only the id changes, so ChannelFollowChange below is still keyed by the loaded
            // channel's key.
            viewModel.channel = viewModel.channel.copy(id = 1)
            val results = mutableListOf<Any?>()
            // Events and action results collect in one list in arrival order; observeForever needs
            // no lifecycle owner.
            viewModel.event.observeForever { results.add(it) }
            viewModel.actionResult.observeForever { results.add(it) }
            // Robolectric's connectivity reads offline, which disables the button: enable it until the tap takes (the page's
            // own connectivity updates, late on a loaded machine, may disable it again).
            fun tapFollow() = idleUntil {
                // The state is reset on every try, so the loop ends only when a toggle itself
                // leaves following() true.
                viewModel.updateState { it.copy(followedState = app.access.FollowedState(false, true, false)) }
                viewModel.toggleFollow()
                following()
            }

            assertTrue(tapFollow())
            idleUntil { ChannelFollowChange(viewModel.channel.key, true) in results }
            // Reads member 42's favourite channels straight from the server over HTTP, to check
            // that channel 1 was saved.
            assertTrue(java.net.URL("http://127.0.0.1:${server.port}/members/42/favorites/channels").readText().contains("\"channel_id\":1"))

            // Channel 8 is unknown to the server: the follow is refused and taken back.
            viewModel.channel = viewModel.channel.copy(id = 8)
            // following() turns true on the tap itself; the server's later refusal brings
            // FailureEvent, and following() is then expected false.
            assertTrue(tapFollow())
            idleUntil { FailureEvent in results }
            assertFalse(following())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theShareButtonOffersTheChannelsLinkInTheShareChooser() {
        val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
        idleUntil { viewModel.state.value is ChannelDetailState }

        viewModel.share()

        // share() starts an ACTION_CHOOSER, which Robolectric's shadow records as the next started
        // activity. The wrapped EXTRA_INTENT carries the text that must contain the slug.
        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated on newer Android versions.
        @Suppress("DEPRECATION")
        val text = (chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT))!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(viewModel.channel.slug))
    }

    /** Opens the Jazz page, hands [show] to it until a clickable row with [text] shows, and taps that row. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun tapRow(text: String, show: (ChannelDetailViewModel) -> Unit): NavHostFragment {
        val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
        idleUntil { viewModel.state.value is ChannelDetailState }
        // A lambda, so every call reads the composition afresh after recomposition.
        val root = { composedRoot(fragment.requireView()) }
        // A row is the first node with a click action for which nodes(it) yields a Text equal to
        // text.
        fun row() = nodes(root()).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            nodes(it).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } } }
        // For up to 60 seconds, show is applied again and the main looper is advanced 16 ms per
        // round, because the page's own loads may replace what show set. After the deadline,
        // row()!! throws.
        val deadline = System.currentTimeMillis() + 60_000
        do {
            show(viewModel)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        } while (row() == null && System.currentTimeMillis() < deadline)
        // The row is tapped by invoking its semantics click action, not by a touch event.
        row()!!.config[SemanticsActions.OnClick].action!!.invoke()
        return host
    }

    @Test
    fun tappingARecentlyPlayedTrackOpensItsTrackDialog() {
        // What the channel's listen history hands on (the page's own history read finds no service here)
        val played = listOf(ListenHistoryItem(OnlineTrack(5, null, "Artist", "Played tune", null, null, null, null, null), 1L))
        // The list is written only when it differs, so each round does not emit the same value
        // again.
        val host = tapRow("Played tune") { if (it.recentContent.value != played) it.recentContent.value = played }
        idleUntil { host.navController.currentDestination?.id == R.id.trackDialog }

        assertEquals(R.id.trackDialog, host.navController.currentDestination?.id)
    }

    @Test
    fun tappingASimilarChannelOpensItsPage() {
        val host = tapRow("Blues") { vm ->
            // (the cached channel 7 under another name: a page of a channel that the cache lacks leaves at once)
            val similar = listOf(ListChannelCellItem(vm.channel.copy(name = "Blues"), true, emptySet(), ChannelFilter.ALL))
            if (vm.relatedContent.value != similar) vm.relatedContent.value = similar
        }
        // Both pages use the same destination, so the wait is on the new entry's id argument
        // becoming 7.
        idleUntil { host.navController.currentBackStackEntry?.arguments?.getLong("id") == 7L }

        assertEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
        assertEquals(7L, host.navController.currentBackStackEntry?.arguments?.getLong("id"))
    }
    @Test
    fun aMemberVotesUpTheTrackThatPlaysOnThePageAndTheServiceHoldsTheVote() = withStandInServer { server ->
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reportValidatedInternet(true)
        // Validated internet is reported both without a context and for the activity.
        reportValidatedInternet(true, context = activity)
        val graph = activity.findAppComponent()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // A new listener signs up on the tour, as a member of the service.
        host.navController.navigate(R.id.tourFragment)
        idleUntil { host.childFragmentManager.fragments.any { it is TourFragment } }
        host.childFragmentManager.fragments.filterIsInstance<TourFragment>().single()
            .requireView().findViewById<Button>(R.id.createAccountButton).performClick()
        val users = graph.userContextManagerProvider.get() as UserContextManager
        // Done once the user context is a UserContextBase and the controller has left the tour.
        assertTrue(idleUntil { users.userContext.value is UserContextBase && host.navController.currentDestination?.id != R.id.tourFragment })
        // The new member's id from the session; the votes URL below is built from it.
        val member = graph.memberRepository().session!!.member.id
        // Smooth Jazz, the stand-in's channel 1, is cached; its page shows the track that plays on it with its votes.
        runBlocking(Dispatchers.IO) {
            graph.channelRepositoryProvider.get().replaceChannels(listOf(
                ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null)))
        }
        // Id 1 and slug smoothjazz match the channel cached just above.
        host.navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(0, "smoothjazz", 1L).toBundle())
        idleUntil { host.childFragmentManager.fragments.any { it is ChannelDetailFragment } }
        val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
        val up = activity.getString(R.string.vote_up)
        fun voteUp() = nodes(composedRoot(fragment.requireView())).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            nodes(it).any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(up) } }
        // Polled in 16 ms steps until a clickable node whose content description contains
        // R.string.vote_up is composed.
        assertTrue(idleUntil(step = java.time.Duration.ofMillis(16)) { voteUp() != null })

        voteUp()!!.config[SemanticsActions.OnClick].action!!.invoke()

        // featuredContent already holds UP right after the click. The server's vote list is then
        // polled until it pairs the header's track id with channel 1.
        assertEquals(VoteType.UP, viewModel.featuredContent.value)
        val track = (viewModel.headerContent.value as ChannelCurrentTrack).track!!.id
        val votes = { java.net.URL("http://127.0.0.1:${server.port}/members/$member/track_votes").readText() }
        assertTrue(votes(), idleUntil { votes().contains("\"track_id\":$track,\"channel_id\":1") })
    }

    @Test
    fun theUpcomingShowsListTheChannelsComingShowWhoseButtonFollowsItAndWhoseTapOpensItsPage() = withStandInServer { server ->
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reportValidatedInternet(true, context = activity)
        val graph = activity.findAppComponent()
        signIn(graph)
        runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
            ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null))) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(2, null, 1L).toBundle())
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelDetailFragment }
        val page = host.childFragmentManager.primaryNavigationFragment as ChannelDetailFragment
        // The stand-in's Jazz Hour airs on channel 1: its row (of its coming event; the past one is over), and the row's button.
        fun clickables(root: androidx.compose.ui.semantics.SemanticsNode, label: String) = nodes(root).filter { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            nodes(it).any { n -> text(n) == label || n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) } }
        fun row() = clickables(composedRoot(page.requireView()), "Jazz Hour").singleOrNull()
        // Within the row, the last clickable matching the label is taken as the button.
        fun button(label: String) = row()?.let { clickables(it, label).lastOrNull() }
        // The wait ends once the row and its Follow button are composed.
        idleUntil { button("Follow") != null }

        // After the tap, the label turns to Unfollow, and the server's followed shows must contain
        // the jazz-hour slug.
        button("Follow")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { button("Unfollow") != null }
        assertTrue(java.net.URL("http://127.0.0.1:${server.port}/members/42/followed_items/show").readText().contains("\"slug\":\"jazz-hour\""))

        // Tapping the row itself opens the show page, with jazz-hour as its showId argument.
        row()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { host.navController.currentDestination?.id == R.id.radioShowDetailsFragment }
        assertEquals("jazz-hour", host.navController.currentBackStackEntry?.arguments?.getString("showId"))
    }

    @Test
    fun aMemberInOfflineModeWhoKeepsTheChannelOfflineIsToldItsSyncWaitsUntilHeDismissesIt() = withStandInServer { server ->
        server.setPremium(1, true)
        reportValidatedInternet(true)
        val host = logInFromTheLauncher()
        // The cast holds only if libraryManagerProvider yields an AppConnectivityModeManager; the
        // test then waits on its user mode flow.
        val modes = host.requireActivity().findAppComponent().libraryManagerProvider.get() as AppConnectivityModeManager
        // He turns offline mode on in his account.
        host.navController.navigate(R.id.myAccountFragment)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MyAccountFragment }
        (host.childFragmentManager.primaryNavigationFragment as MyAccountFragment).binding.offlineModeSwitch.isChecked = true
        idleUntil { modes.userConnectivityModeFlow.value is OfflineMode }

        // He keeps the channel offline.
        val page = keepChannelOneOffline(host)

        // The page tells that the channel syncs once he is online, until he dismisses it.
        val message = "This channel will sync for offline listening when you are online."
        // The notice is found as a clickable node holding the message. Tapping it must remove
        // every node with that text.
        assertTrue(idleUntil { clickable(composedRoot(page.requireView()), message) != null })
        clickable(composedRoot(page.requireView()), message)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(idleUntil { nodes(composedRoot(page.requireView())).none { text(it) == message } })
    }
}
