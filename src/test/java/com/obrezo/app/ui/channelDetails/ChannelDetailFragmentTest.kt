package com.obrezo.app.ui.channelDetails

import android.os.Looper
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
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelDetailFragmentTest {

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        do shadowOf(Looper.getMainLooper()).idle() while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun openChannelPage(args: ChannelDetailArgs): NavHostFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        runBlocking(Dispatchers.IO) {
            graph.channelRepositoryProvider.get().replaceChannels(listOf(
                ChannelEntity(7, "Jazz", "jazz", null, null, null, null, null, null, null, null)))
        }
        (graph.userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
            RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_channelDetail, args.toBundle())
        return host
    }

    @Test
    fun thePageLoadsTheChannelByItsKeyWhenTheIdIsMissing() {
        val host = openChannelPage(ChannelDetailArgs(1, "jazz", 0L))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<ChannelDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[ChannelDetailViewModel::class.java]
        idleUntil { viewModel.state.value is ChannelDetailState }

        assertEquals(7L, (viewModel.state.value as ChannelDetailState).channel.id)
    }

    @Test
    fun aChannelThatTheCacheDoesNotHoldLeavesThePage() {
        val host = openChannelPage(ChannelDetailArgs(2, null, 8L))
        idleUntil { host.navController.currentDestination?.id != R.id.channelDetailFragment }

        assertNotEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
    }
}
