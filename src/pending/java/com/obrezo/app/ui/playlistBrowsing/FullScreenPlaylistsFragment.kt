/*
 * Shows one tag's playlists full screen, reusing PlaylistsBaseFragment for the list. This class
 * supplies only the tag, the navigation and the view model's collaborators. onAttach injects those
 * collaborators before any view exists. After the base class has set up the view, onViewCreated
 * gives the view model a fresh navigation object.
 */
package com.obrezo.app.ui.playlistBrowsing

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.jobs.screenComponent
import nav.ActivityNav
import nav.FeatureNav
import playlists.NamedTag
import app.library.PlaylistsSection
import app.library.Tag
import app.playlists.ui.PlaylistsBaseFragment
import app.playlists.ui.PlaylistsTagFragmentArgs

class FullScreenPlaylistsFragment : PlaylistsBaseFragment() {

    private val args: PlaylistsTagFragmentArgs by navArgs()
    private val viewModel: PlaylistsSection by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hands the view model its dependencies from the screen component.
        val component = screenComponent(this)
        val viewModel = viewModel
        val appComponent = component.appComponent
        viewModel.appState = appComponent.appState()
        viewModel.screenState = component.screenState()
        viewModel.toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
        viewModel.playlistsRepository = component.playlistsRepository()
        viewModel.uiStateManager = appComponent.uiStateManagerProvider.get()
        viewModel.connectivity = appComponent.connectivity()
        viewModel.playlistActions = component.playlistActions()
        viewModel.favoritePlaylists = component.favoritePlaylists()
    }

    override fun onResume() {
        super.onResume()
        // This clears the activity title on every resume, so a title left by the previous screen
        // does not stay visible here.
        requireActivity().title = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation builds a new FeatureNav bound to this fragment's NavController and
        // registers it with the view model.
        viewModel.observeNavigation(createNavigation())
    }

    /**
     * The tag comes only from the tagId navigation argument, wrapped in a NamedTag.
     */
    override fun createTag(): Tag = NamedTag(args.tagId)

    override fun createNavigation(): ActivityNav = FeatureNav(findNavController())
}
