package app.channels2

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.channel.follow.ChannelTab
import app.channel.follow.InitialTabSelected
import app.channel.follow.ChannelFilter
import app.channel.follow.KeyedChannelFilter
import app.channel.follow.ListChannelCellItem
import app.channel.follow.NoFollowedChannels
import app.filters.Channel
import channellist.ChannelsError
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import navigation.ScreenNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.nodes
import testsupport.text
import testsupport.idleUntil
import ui.navigation.Screen

@RunWith(RobolectricTestRunner::class)
class ChannelsNavigatorFragment2Test {

    @Test
    fun theHomeScreenShowsTheChannelPagesAndATabLoadsItsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as ChannelsNavigatorFragment2
        val view = fragment.requireView()
        val root = { ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        val texts = nodes(root()).map(::text)
        assertTrue(texts.containsAll(listOf("Followed Channels", "Popular Channels", "All Channels")))

        nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Popular Channels" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InitialTabSelected(ChannelTab.POPULAR), fragment.navigatorViewModel.tabEvents.value)
        assertEquals(KeyedChannelFilter("popular"), fragment.channelsViewModel.currentPlayback)
    }

    private fun openHome(): Pair<NavHostFragment, ChannelsNavigatorFragment2> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host to host.childFragmentManager.primaryNavigationFragment as ChannelsNavigatorFragment2
    }

    @Test
    fun aSignedOutUserFollowsNoChannelSoTheHomeScreenOpensOnThePopularOnes() {
        val (_, fragment) = openHome()
        idleUntil { fragment.navigatorViewModel.tabEvents.value != null }

        assertEquals(InitialTabSelected(ChannelTab.POPULAR), fragment.navigatorViewModel.tabEvents.value)
        idleUntil { fragment.channelsViewModel.currentPlayback != null }
        assertEquals(KeyedChannelFilter("popular"), fragment.channelsViewModel.currentPlayback)
        // the followed page says that no channel is followed (not that the server failed)
        fragment.channelsViewModel.onContentFilterSelected(app.channel.follow.ChannelsMode)
        idleUntil { fragment.channelsViewModel.savedState.value == NoFollowedChannels.INSTANCE }
        assertEquals(NoFollowedChannels.INSTANCE, fragment.channelsViewModel.savedState.value)
    }

    @Test
    fun theHomeScreenShownAgainStaysSubscribedOnceToTheNowPlayingSetting() {
        val (host, fragment) = openHome()
        val notifier = fragment.channelsViewModel.onDisplayNowPlayingInfoUpdateUseCase.repository
        // Another screen and back: the home page's view is made again.
        assertTrue(ScreenNavigatorImpl(host.navController).tryNavigate(Screen.DEBUG_LOG.key))
        shadowOf(Looper.getMainLooper()).idle()
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(fragment.view != null)
        assertEquals(1, notifier.subscribers.count { it === fragment.channelsViewModel.nowPlayingListener })
    }

    @Test
    fun aTapOnAChannelThatCannotPlayOpensItsPageAndAFailedTuneInIsTold() {
        val (host, fragment) = openHome()
        val channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val events = mutableListOf<Any?>()
        fragment.channelsViewModel.events.observeForever { events.add(it) }

        // (Robolectric's connectivity reads offline: the start fails, and the page stays)
        fragment.channelsViewModel.onSelectChannel(ListChannelCellItem(channel, true, emptySet(), ChannelFilter.ALL))
        idleUntil { ChannelsError.UNABLE_TO_TUNE_IN in events }
        assertEquals(ChannelsError.UNABLE_TO_TUNE_IN, events.last())
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)

        fragment.channelsViewModel.onSelectChannel(ListChannelCellItem(channel, false, emptySet(), ChannelFilter.ALL))
        assertEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
        assertEquals(7L, host.navController.currentBackStackEntry!!.arguments!!.getLong("id"))
    }
}
