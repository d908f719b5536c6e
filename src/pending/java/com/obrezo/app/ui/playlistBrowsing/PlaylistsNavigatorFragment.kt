/*
 * Hosts the playlist sections in a ViewPager2. Its tabs live in a separate TabLayout that reaches
 * the toolbar through ToolbarTabsUpdateInfo rather than this fragment's own layout. The selected
 * page flows both ways: swipes are reported to onPageSelected, and selectedPage from the view
 * model moves the pager. The view model is scoped to the playlistsNavigatorFragment nav graph
 * entry, so it lives as long as that back stack entry. onAttach injects the view model's
 * collaborators, onCreateView prepares the tab layout, and onViewCreated wires the pager, the tabs
 * and the navigation arguments.
 */
package com.obrezo.app.ui.playlistBrowsing

import adapters.PlaylistSectionsPagerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.widget.ViewPager2
import com.obrezo.jr.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentPlaylistsNavigatorBinding
import app.jobs.screenComponent
import app.common2.TaggedHolder
import nav.PagerNavigation
import app.library.PlaylistsNavigatorViewModel
import app.playlists.ui.PlaylistsNavigatorFragmentArgs
import app.toolbar.ToolbarTabsUpdateInfo
import viewbinding.createViewBinding
import java.util.Locale

class PlaylistsNavigatorFragment : Fragment(R.layout.fragment_playlists_navigator) {

    /**
     * Assigned in onCreateView. onViewCreated reads it, so it must always be inflated before the
     * view is created.
     */
    private lateinit var toolbarTabLayout: TabLayout

    private val viewModel: PlaylistsNavigatorViewModel by navGraphViewModels(R.id.playlistsNavigatorFragment)

    private val args: PlaylistsNavigatorFragmentArgs by navArgs()

    private val binding by createViewBinding(FragmentPlaylistsNavigatorBinding::bind)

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
        viewModel.taggedHolder = TaggedHolder(
            appComponent.subscriptionManagerProvider.get(),
            appComponent.accountProvider.get()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // It is inflated with no parent, so it never becomes part of this fragment's view. The
        // cast on the next line requires the layout's root to be a TabLayout.
        val view = inflater.inflate(R.layout.toolbar_tab_layout, null, false)
        toolbarTabLayout = view as TabLayout
        // The superclass inflates the fragment_playlists_navigator layout given in the
        // constructor, and the binding later binds to that layout.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewPager = binding.playlistsViewpager
        viewPager.adapter = PlaylistSectionsPagerAdapter(this)
        // Every page change, including a swipe by the user, is forwarded so the view model can
        // track the selection.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onPageSelected(position)
            }
        })
        // attach() keeps the tabs and pager selection in sync. Each tab's text is asked of the
        // view model by its position.
        TabLayoutMediator(toolbarTabLayout, viewPager) { tab, position ->
            tab.text = viewModel.tabTitle(position)
        }.attach()
        // Pages chosen by the view model move the pager, which then fires onPageSelected above.
        viewModel.selectedPage.observe(viewLifecycleOwner) { position ->
            binding.playlistsViewpager.currentItem = position
        }
        val navigation = PagerNavigation(findNavController(), binding.playlistsViewpager)
        val tag = args.tag
        val showAllText = args.showAllText
        // The value is lowercased with Locale.ROOT so the result does not depend on the device
        // language. "YES" becomes "yes" and gives true. "on", "0" and a missing argument all give
        // false.
        val showAll = when (args.all?.lowercase(Locale.ROOT)) {
            "1", "y", "yes", "true" -> true
            else -> false
        }
        val toolbarTabsUpdateInfo = ToolbarTabsUpdateInfo(toolbarTabLayout)
        // The navigation, the toolbar tab info and all three parsed arguments go to the view model
        // together in one call.
        viewModel.observeNavigatorNavigation(navigation, toolbarTabsUpdateInfo, tag, showAllText, showAll)
    }
}
