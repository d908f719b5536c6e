/*
 * Shows a Compose mix-shows navigator whose view model belongs to the parent fragment, so other
 * children that ask the parent's store for the same class share its state. onAttach fills the view
 * model's dependencies, and onCreateView renders ShowsScreen in navigator mode. onViewCreated then
 * hands the view model a navigation object and a start callback that carries the filter key from
 * the navigation arguments.
 */
package com.obrezo.app.ui.showBrowsing.mix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.navArgs
import injection.FragmentComponentUtil
import compose.createComposeView
import navigation.navController
import mixes.MixShowsRepository
import app.navigation3.MixShowsNavigation2 as ShowsNavigatorNavigation
import navigatorcallbacks.NavigatorStartCallback
import shows.MixShowsNavigatorViewModel
import app.belletix.MixShowsNavigatorArgs
import showusecases.BelleTixUseCases
import app.toolbar.ToolbarUpdater
import app.main.BaseViewModel
import app.main.UIStateManager

class MixShowsNavigatorFragment : Fragment() {

    /**
     * ViewModelLazy is given the parent's store, factory and creation extras, so the instance is
     * created in and kept by the parent, not this fragment.
     */
    private val navigatorViewModel: MixShowsNavigatorViewModel by run {
        // The owner is resolved lazily, so requireParentFragment runs on first access (here in
        // onAttach, after super) and not during construction, when there is no parent yet.
        val owner = lazy { requireParentFragment() }
        ViewModelLazy(
            MixShowsNavigatorViewModel::class,
            { owner.value.viewModelStore },
            { owner.value.defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras },
        )
    }
    private val navigatorArgs: MixShowsNavigatorArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = navigatorViewModel
        val appComponent = component.appComponent
        viewModel.sessionManager = appComponent.sessionManager()
        viewModel.userRepository = component.userRepository()
        viewModel.toolbarUpdater = appComponent.toolbarUpdaterProvider.get() as ToolbarUpdater
        viewModel.dialogPresenter = component.dialogPresenter()
        viewModel.uiStateManager = appComponent.uiStateManagerProvider.get() as UIStateManager
        viewModel.analyticsTracker = appComponent.analyticsTracker()
        // The base's screen-opened analytics, which the start reports through, come from the component too.
        viewModel.subscriptionHelper = component.analyticsTracker()
        viewModel.deepLinkHandler = component.deepLinkHandler()
        viewModel.purchaseHandler = component.purchaseHandler()
        viewModel.belleTixUseCases = BelleTixUseCases(
            component.appComponent.mixShowsRepositoryProvider.get() as MixShowsRepository,
            0,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createComposeView {
            ShowsScreen(viewModel = navigatorViewModel, pagerType = MixShowsPagerType.NAVIGATOR)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is typed as BaseViewModel because the start hook is called through that
        // type.
        val viewModel: BaseViewModel = navigatorViewModel
        val navigation = ShowsNavigatorNavigation(navController(this))
        val filterKey = navigatorArgs.filterKey
        // The start callback gets both the view model and the same navigation instance, so the
        // start work and the navigation use one NavController.
        viewModel.navigateOnUserContextConfirmed(
            navigation,
            NavigatorStartCallback(viewModel, navigation, filterKey, 3),
        )
    }
}
