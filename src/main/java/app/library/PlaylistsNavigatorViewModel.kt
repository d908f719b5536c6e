/*
 * Decides where the playlists screen opens and publishes tab choices as navigation events through
 * LiveData. A tab slug takes precedence over a tag name. A known slug selects its tab, while an
 * unknown one selects ALL and opens the playlist detail screen. A tag name alone opens the
 * full-screen list for that tag. With neither, the tab depends on whether the user follows any
 * playlists.
 */
package app.library

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.detail.PlaylistDetailFragmentArgs
import app.main.BaseStateHolder
import app.main.UIConfig
import app.playlists.domain.FollowedPlaylistsResult
import app.playlists.navigation.PlaylistsTabNavigator as AppNavigator
import app.playlists.ui.PlaylistsTagFragmentArgs
import app.common2.TaggedHolder
import com.obrezo.jr.R

class PlaylistsNavigatorViewModel : BaseStateHolder() {

    lateinit var getFollowedPlaylistsUseCase: TaggedHolder

    override val logTag = "PlaylistsNavigatorViewModel"

    override val screenSource = "Playlists"
    override val screenConfig = UIConfig(
            true,
            false,
            false,
            true,
            false,
            true,
            true,
            true
    )


    /**
     * Written only here; observers get the read-only view below.
     */
    private val _navigationEvents = MutableLiveData<PlaylistsNavigationEvent>()
    val navigationEvents: LiveData<PlaylistsNavigationEvent> get() = _navigationEvents

    /**
     * Setting a LiveData value must happen on the main thread, so this has to run there.
     */
    suspend fun navigateToTab(defaultTabSlug: String?, startPlaylist: Boolean, tagName: String?) {

        if (defaultTabSlug != null) {
            // For example "styles" gives STYLES, while "jazz" gives null and leads to the detail
            // screen with "jazz" and an id of -1.
            val selectedTab = when (defaultTabSlug) {
                "popular" -> Tab.ALL
                "styles" -> Tab.STYLES
                "followed" -> Tab.FOLLOWED
                else -> null
            }
            _navigationEvents.value = InitialTabSelected(selectedTab ?: Tab.ALL)
            if (selectedTab == null) {
                // Assumes navigation is an AppNavigator; any other type throws
                // ClassCastException.
                val navigator = navigation as AppNavigator
                navigator.navController.navigate(
                        R.id.playlistDetailFragment,
                        PlaylistDetailFragmentArgs(defaultTabSlug, -1L, startPlaylist).toBundle(),
                        null
                )
            }

        } else if (tagName != null) {
            val navigator = navigation as AppNavigator
            val navController = navigator.navController
            PlaylistsTagFragmentArgs(tagName)
            val bundle = Bundle()
            // The tag reaches the destination in a bundle under the key "tagName".
            bundle.putString("tagName", tagName)
            with(navigator) { navController.navigateToDestination(R.id.action_playlistsNavigatorFragment_to_fullScreenPlaylistsFragment, bundle) }
        } else {
            val selectedTab = getSelectedTab()
            _navigationEvents.value = InitialTabSelected(selectedTab)
        }

    }

    /**
     * FOLLOWED only when the lookup succeeds with at least one playlist; an empty success or any
     * other result gives ALL.
     */
    suspend fun getSelectedTab(): Tab {
        return when (val result = getFollowedPlaylistsUseCase.getFollowedPlaylists()) {
            is FollowedPlaylistsResult.Success -> {
                if (result.playlists.isNotEmpty()) {
                    Tab.FOLLOWED
                } else {
                    Tab.ALL
                }
            }
            else -> Tab.ALL
        }
    }
}
