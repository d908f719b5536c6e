package com.obrezo.app.ui.showBrowsing.scheduled

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.obrezo.jr.R
import androidx.navigation.fragment.NavHostFragment
import composeui.createComposeView
import app.detail2.DetailNavDestination
import injection.FragmentComponentUtil
import errors.ErrorReporter
import app.schedule.RenleRexViewModel2 as RenleRexViewModel
import renlerex.RenleRexScreen

class RenleRexNavigatorFragment : Fragment() {

    /**
     * Scoped to renleRexGraph, so the view model is shared by that graph's fragments and
     * outlives this fragment while the graph stays on the back stack.
     */
    val viewModel: RenleRexViewModel by navGraphViewModels(R.id.renleRexGraph)

    /**
     * Runs before onCreateView and onViewCreated touch the view model. Since the view model can
     * outlive this fragment, each attach overwrites the previous fragment's dependencies.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hand the view model its dependencies from the fragment's component
        val fragmentComponent = FragmentComponentUtil.component(this)
        val renleRexViewModel = viewModel
        val appComponent = fragmentComponent.appComponent
        renleRexViewModel.sessionRepository = appComponent.sessionRepository()
        renleRexViewModel.userContextUseCase = fragmentComponent.userContextUseCase()
        renleRexViewModel.networkStateMonitor = appComponent.networkStateMonitorProvider.get()
        renleRexViewModel.analyticsTracker = fragmentComponent.analyticsTracker()
        renleRexViewModel.errorReporter = fragmentComponent.presenterProvider.get() as ErrorReporter
        renleRexViewModel.coroutineDispatchers = appComponent.coroutineDispatchers()
        renleRexViewModel.userConfirmationUseCase = fragmentComponent.userConfirmationUseCase()
        renleRexViewModel.messageQueue = fragmentComponent.messageQueue()
        // The schedule's use cases, the airing and player checks and the toolbar updater come from the component too.
        fragmentComponent.injectRenleRex(renleRexViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView(this) {
            RenleRexScreen(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so the title comes back after returning from a detail screen.
        requireActivity().setTitle(R.string.nav_schedule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val renleRexViewModel = viewModel
        val navigation = DetailNavDestination(NavHostFragment.findNavController(this), 3)
        // Loading is handed over as a callback rather than called directly. onViewCreated runs
        // again whenever the view is recreated, so this may request a load more than once.
        renleRexViewModel.navigateOnUserContextConfirmed(navigation) {
            renleRexViewModel.loadRenleRex()
        }
    }
}
