/*
 * Shows the plan selection screen as Compose content bound to PremiumPlansViewModel. onAttach
 * fetches the billing client and billing data source and assigns the view model's collaborators by
 * hand. onViewCreated then gives the view model a navigation object built from those billing
 * objects, the activity and the nav controller. The title is set again on every resume.
 */
package com.obrezo.app.ui.premium

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.player.queue.BillingDataSource
import com.obrezo.jr.R
import composeutil.composeFragmentView
import injection.FragmentComponentUtil
import app.navigation3.PremiumPlansNavigation
import com.android.billingclient.api.BillingClient as AppBillingClient
import app.products.DelegatingUseCase as QueryUseCase
import usecase.GetPlanOptionsUseCase
import app.paywall.PremiumPlansViewModel
import app.usecases.GetFakeOfferExpiryDateTimeUseCase

class PremiumPlansFragment : Fragment() {
    /**
     * Fragment-scoped, so the instance survives configuration changes and onAttach overwrites its
     * dependencies on each attach.
     */
    private val plansViewModel by viewModels<PremiumPlansViewModel>(ownerProducer = { this })

    /**
     * Set in onAttach, which runs before onViewCreated reads it; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: AppBillingClient

    lateinit var billingDataSource: BillingDataSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = FragmentComponentUtil.component(this).appComponent
        billingClient = appComponent.billingClientProvider.get()
        billingDataSource = appComponent.billingDataSourceProvider.get()

        // The view model's dependencies are wired by hand from the fragment component.
        val component = FragmentComponentUtil.component(this)
        val viewModel = plansViewModel
        val dependencies = component.appComponent
        viewModel.dispatchers = dependencies.dispatchers()
        viewModel.errorHandler = component.errorHandler()
        viewModel.screenLogger = dependencies.screenLoggerProvider.get()
        viewModel.screenViewTracker = component.screenViewTracker()
        viewModel.messageCenter = dependencies.messageCenterProvider.get()
        viewModel.connectivityMonitor = dependencies.connectivityMonitor()
        viewModel.alertController = component.alertController()
        viewModel.progressController = component.progressController()
        viewModel.productsQuery = QueryUseCase(component.appComponent.productsRepositoryProvider.get())
        viewModel.purchaseFlowLauncher = component.purchaseFlowLauncher()
        // Plan options are produced from the component's plan mapper and the plan catalog
        // provider.
        viewModel.getPlanOptionsUseCase = GetPlanOptionsUseCase(
            component.planMapper(),
            dependencies.planCatalogProvider.get()
        )
        viewModel.getFakeOfferExpiryDateTimeUseCase = GetFakeOfferExpiryDateTimeUseCase(component.subscriptionRepository())
    }

    /**
     * The returned view is a Compose host, so no XML layout or view binding is inflated for this
     * screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeFragmentView {
        PremiumPlansScreen(plansViewModel)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.select_your_plan)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = plansViewModel
        val navigation = PremiumPlansNavigation(
            requireActivity(),
            billingClient,
            billingDataSource,
            findNavController()
        )
        // Unlike the premium screen, this callback takes no argument and does not pass the
        // navigation object on.
        viewModel.attach(navigation) { viewModel.onNavigationAttached() }
    }
}
