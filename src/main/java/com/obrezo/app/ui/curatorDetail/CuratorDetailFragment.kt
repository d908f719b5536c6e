/*
 * Shows a curator's detail page as either a plain list or a two-span grid. onAttach fills
 * CuratorDetailViewModel's dependencies from the fragment component. onViewCreated wires the view
 * model's navigation and back events and builds the adapter with callbacks that forward plays,
 * curation-info clicks and item visibility to the view model. It then feeds each loaded details
 * state into the adapter through setItems, picks a layout manager, and asks for the curator by
 * slug. setupLayoutManager can put off the grid until the view has a width, using
 * globalLayoutListener.
 */
package com.obrezo.app.ui.curatorDetail

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import viewbinding.viewBinding

import com.obrezo.app.databinding.FragmentCuratorDetailBinding
import com.obrezo.jr.R

import curation.CurationInfoUseCase

import curatordetail.CuratorDetailAdapter
import curatordetail.CuratorDetailFragmentArgs
import curatordetail.CuratorGlobalLayoutListener
import curatordetail.CuratorGridSpacing

import app.browse.items.CuratorDetailViewModel

import injection.FragmentComponentUtil
import ic.ShareLauncher

import app.navigation3.CuratorDetailNavigation

import app.curator.GetCuratorPlaylistsUseCase

class CuratorDetailFragment : Fragment(R.layout.fragment_curator_detail) {
    private val viewModel by viewModels<CuratorDetailViewModel>()
    private val args by navArgs<CuratorDetailFragmentArgs>()
    private val binding by viewBinding(FragmentCuratorDetailBinding::bind)
    private val globalLayoutListener = CuratorGlobalLayoutListener(this)
    /**
     * Assigned in onViewCreated. The grid branch of setupLayoutManager and setItems both read it,
     * so neither may run before that point.
     */
    lateinit var adapter: CuratorDetailAdapter

    /**
     * Prefers curatorRecyclerView and falls back to nestedScrollView. Both binding fields are
     * nullable, so the result is null when neither is in the layout.
     */
    private val recyclerView: RecyclerView?
        get() = binding.curatorRecyclerView ?: binding.nestedScrollView

    internal fun setupLayoutManager() {
        val recyclerView = recyclerView ?: return
        // Any list view other than nestedScrollView, such as a present curatorRecyclerView, gets a
        // vertical list. Only nestedScrollView gets the grid.
        if (this.recyclerView != binding.nestedScrollView) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            return
        }

        val itemDecorationCount = recyclerView.itemDecorationCount
        when {
            // An existing decoration means the grid is already set up, so a repeat call only drops
            // the listener instead of adding CuratorGridSpacing a second time.
            itemDecorationCount > 0 -> {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
            recyclerView.width == 0 -> {
                // Wait until the view has been measured
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
            else -> {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                // Two spans, with the adapter's spanSizeLookup deciding how many spans each item
                // takes.
                val layoutManager = GridLayoutManager(requireContext(), 2)
                layoutManager.spanSizeLookup = adapter.spanSizeLookup
                recyclerView.layoutManager = layoutManager
                val leftMargin = resources.getDimensionPixelOffset(
                    R.dimen.curator_detail_grid_side_margin
                )
                recyclerView.addItemDecoration(CuratorGridSpacing(leftMargin, adapter))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hands the view model its dependencies from the component
        val component = FragmentComponentUtil.component(this)
        val viewModel = viewModel
        val appComponent = component.appComponent
        viewModel.curatorRepository = appComponent.curatorRepository()
        viewModel.playContentUseCase = component.playContentUseCase()
        viewModel.favoritesManager = appComponent.favoritesManager.get()
        viewModel.nowPlayingProvider = component.nowPlayingProvider()
        viewModel.uiStateManager = appComponent.uiStateManagerProvider.get()
        viewModel.coroutineDispatchers = appComponent.coroutineDispatchers()
        viewModel.userContextUseCase = component.userContextUseCase()
        viewModel.analyticsTracker = component.analyticsTracker()
        viewModel.curationInfoUseCase = CurationInfoUseCase(appComponent.curatorRepository(), appComponent.logger())
        viewModel.taggedHolder = GetCuratorPlaylistsUseCase(appComponent.curatorRepository(), appComponent.logger())
        // The cast throws ClassCastException if the provider returns something other than a
        // ShareLauncher.
        viewModel.shareLauncher = component.useCaseProvider.get() as ShareLauncher
        // The base's web client, connectivity mode and toolbar, which the screen's start reads, are set here too.
        viewModel.authRepository = appComponent.sessionRepository()
        viewModel.searchBarProvider = appComponent.networkStateMonitorProvider.get()
        viewModel.chipProvider = appComponent.chipProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.navigateToUri.observe(viewLifecycleOwner) { uri ->
            findNavController().navigate(uri)
        }
        viewModel.goBack.observe(viewLifecycleOwner) {
            // navigateUp returns false when there is nothing to pop, and in that case the whole
            // activity is closed.
            if (!findNavController().navigateUp()) {
                requireActivity().finish()
            }
        }
        adapter = CuratorDetailAdapter(
            playContentsCallback = { contents, index ->
                viewModel.playContents(contents, index)
            },
            curationInfoClickCallback = { info ->
                viewModel.onCurationInfoClicked(info)
            },
        )
        adapter.onViewVisible = { item ->
            viewModel.onItemVisible(item)
        }

        // Set before setupLayoutManager runs, so the grid's spanSizeLookup and spacing refer to
        // this same adapter.
        recyclerView?.adapter = adapter
        // The list shows the items of each loaded state.
        viewModel.details.observe(viewLifecycleOwner) { state -> CuratorDetailViewModel.itemsOf(state)?.let(::setItems) }

        setupLayoutManager()
        val navigation = CuratorDetailNavigation(findNavController())
        val curatorSlug = args.curatorSlug
        // The load is passed as a lambda rather than called here, so
        // navigateOnUserContextConfirmed decides whether and when it runs.
        viewModel.navigateOnUserContextConfirmed(navigation) {
            viewModel.loadCurator(curatorSlug)
        }
    }

    fun setItems(items: List<Any>) {
        adapter.items = items
        // The refresh is posted to the view's queue, so it runs after the current pass. With no
        // list view, the items are stored but nothing is redrawn.
        recyclerView?.post { adapter.notifyDataSetChanged() }
    }
}
