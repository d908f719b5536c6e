/*
 * Hosts the mix shows screen. onAttach injects the edit view model's dependencies, and
 * onViewCreated wires its events and navigation and then starts loading. The Compose content
 * renders the filter view model shared across the mix shows graph. A type 0 MenuProvider lets the
 * activity menu switch edit mode.
 */
package app.belletix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.obrezo.jr.R
import events.EditShowsEventHandler
import injection.FragmentComponentUtil
import errors.ErrorReporter
import app.navigation3.MixShowsNavigation
import shows.FollowedShowsUseCases
import app.player.session.composeView
import viewmodel.EditShowsViewModel
import app.showlist.ShowsScreen

class MixShowsFragment : Fragment() {

    /**
     * Filling the dependencies here puts them in place before onViewCreated calls initialize and
     * load.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = editViewModel
        viewModel.showsRepository = component.showsRepository()
        viewModel.belleTixRepository = component.belleTixRepository()
        viewModel.analyticsTracker = component.analyticsTracker()
        viewModel.userRepository = component.userRepository()
        val applicationComponent = component.appComponent
        viewModel.dispatchers = applicationComponent.dispatchers()
        viewModel.belleTixUseCases =
                FollowedShowsUseCases(applicationComponent.belleTixSyncProvider.get(), 0)
        viewModel.channelsRepository = component.channelsRepository()
        viewModel.errorReporter = component.presenterProvider.get() as ErrorReporter
    }

    /**
     * Registers the menu provider after the superclass call. M below removes it before its own
     * superclass call.
     */
    override fun N() {
        super.N()
        menuHostRegister()
    }

    override fun M() {
        menuHostUnregister()
        super.M()
    }

    private val menuProvider = MenuProvider(this, 0)

    // Removing first keeps the provider from being added twice
    private fun menuHostRegister() {
        val activity = requireActivity()
        activity.removeMenuProvider(menuProvider)
        activity.addMenuProvider(menuProvider)
    }

    private fun menuHostUnregister() {
        requireActivity().removeMenuProvider(menuProvider)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = composeView {
        Content(filterViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editViewModel.events.observe(viewLifecycleOwner, EditShowsEventHandler(this, 8))
        // The events observer is tied to the view lifecycle, and initialize receives a navigation
        // wrapper around this fragment's NavController before load runs.
        editViewModel.initialize(MixShowsNavigation(findNavController()))
        editViewModel.load()
    }

    val editViewModel: EditShowsViewModel by viewModels()

    /**
     * Scoped to the mix_shows_graph back stack entry, so fragments in that graph that request it
     * share one instance.
     */
    private val filterViewModel: ShowsScreen by navGraphViewModels(R.id.mix_shows_graph)
}
