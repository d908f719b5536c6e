package com.obrezo.app.ui.playlistDetail

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.billing.PassStateActive
import app.common2.PlaylistMapper
import app.detail.PlaylistDetailFragmentArgs
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailFragmentTest {

    @Test
    fun thePageLoadsThePlaylistItsSlugNamesAndTitlesTheActivityWithIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = activity.findAppComponent()
        runBlocking(Dispatchers.IO) {
            graph.playlistRepositoryProvider.get().localSource.store.savePage(listOf(PlaylistMapper.dtoToEntity(
                PlaylistDto(3, "Calm", "calm", null, null, null, null, null, null, null, null, null, null, null), 1, 0)))
        }
        (graph.userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
            RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.action_global_playlistDetail, PlaylistDetailFragmentArgs("calm", -1L, false).toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<PlaylistDetailFragment>().single()
        val viewModel = ViewModelProvider(fragment)[PlaylistDetailViewModel::class.java]
        val deadline = System.currentTimeMillis() + 5000
        do shadowOf(Looper.getMainLooper()).idle() while (viewModel.detailState.value !is PlaylistDetail && System.currentTimeMillis() < deadline)

        assertEquals(3L, (viewModel.detailState.value as PlaylistDetail).playlist.id)
        assertEquals("Calm", activity.title)
    }
}
