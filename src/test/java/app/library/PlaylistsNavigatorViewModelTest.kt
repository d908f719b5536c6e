/*
 * Checks that navigateToTab, given a slug that names no tab, emits InitialTabSelected(Tab.ALL) and
 * opens the playlist detail destination with that slug as its argument. A NavController subclass
 * records each navigate call's destination id and playlistSlug argument instead of navigating. The
 * test compares that record with the single expected entry.
 */
package app.library

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.playlists.navigation.PlaylistsTabNavigator
import com.obrezo.jr.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistsNavigatorViewModelTest {

    @Test
    fun anUnknownTabSlugSelectsAllAndOpensThePlaylistWithThatSlug() = runBlocking {
        val opened = ArrayList<Pair<Int, String?>>()
        val navController = object : NavController(RuntimeEnvironment.getApplication()) {
            override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
                opened.add(resId to args?.getString("playlistSlug"))
            }
        }
        val viewModel = PlaylistsNavigatorViewModel()
        viewModel.navigation = PlaylistsTabNavigator(navController)

        viewModel.navigateToTab("late-night-jazz", true, null)

        assertEquals(InitialTabSelected(Tab.ALL), viewModel.navigationEvents.value)
        assertEquals(listOf(R.id.playlistDetailFragment to "late-night-jazz"), opened)
    }
}
