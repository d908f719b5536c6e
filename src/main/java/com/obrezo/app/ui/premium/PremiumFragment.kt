/*
 * Shows the premium screen and lets the member move on to the plans. The view model's
 * collaborators are assigned by hand in onAttach. The billing client and data source are also read
 * there, because onAttach runs before onViewCreated, which needs them for the navigation object.
 * onViewCreated then attaches that navigation to the view model and renders each uiState into the
 * binding. A purchaseRequestProcessed flag is set when the view model's purchaseRequestEvent fires
 * and survives recreation through the saved-state bundle, but only while the navigation arguments
 * carry requestData.
 */
package com.obrezo.app.ui.premium

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import args.PremiumFragmentArgs
import app.player.queue.BillingDataSource
import com.obrezo.jr.R
import databinding.FragmentPremiumBinding
import viewbinding.viewBinding
import formatting.PlanPriceFormatter
import injection.FragmentComponentUtil
import membership.MembershipChecker
import app.navigation3.PremiumNavigation
import ordering.PlanSorter
import plans.GetPlansUseCase
import com.android.billingclient.api.BillingClient as AppBillingClient
import app.products.DelegatingUseCase as QueryUseCase
import app.analytics.AnalyticsPair as PlanSelectionReporter
import app.access.RefreshPremiumAccessUseCase as RestorePurchasesUseCase
import subscription.GetManageSubscriptionUrlUseCase
import app.analytics.AnalyticsPair as CheckoutTracker
import trial.TrialEligibility
import usecase.GetFreeTrialOfferUseCase
import usecase.GetPremiumSsoUrlUseCase
import app.paywall.PremiumViewModel
import app.banner.ObserveOnBannerUpdateUseCase

class PremiumFragment : Fragment(R.layout.fragment_premium) {
    /**
     * Starts false; onCreate restores it from saved state, and the purchaseRequestEvent observer
     * sets it to true.
     */
    private var purchaseRequestProcessed = false
    private val viewBindingDelegate = viewBinding(FragmentPremiumBinding::bind)
    private val binding: FragmentPremiumBinding by viewBindingDelegate
    /**
     * Scoped to this fragment, so the same instance survives configuration changes while onAttach
     * reassigns its dependencies on every attach.
     */
    private val premiumViewModel by viewModels<PremiumViewModel>(ownerProducer = { this })
    /**
     * Not private; the requestData in these arguments decides whether the flag is written to saved
     * state.
     */
    val argsDelegate = navArgs<PremiumFragmentArgs>()

    /**
     * Assigned in onAttach and read in onViewCreated; reading it before onAttach has run throws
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
        val viewModel = premiumViewModel
        val dependencies = component.appComponent
        viewModel.dispatchers = dependencies.dispatchers()
        viewModel.errorHandler = component.errorHandler()
        viewModel.screenLogger = dependencies.screenLoggerProvider.get()
        viewModel.screenViewTracker = component.screenViewTracker()
        viewModel.messageCenter = dependencies.messageCenterProvider.get()
        viewModel.connectivityMonitor = dependencies.connectivityMonitor()
        viewModel.alertController = component.alertController()
        viewModel.progressController = component.progressController()
        // Built here from the products manager and products repository providers rather than
        // fetched ready-made from the component.
        viewModel.getPlansUseCase = GetPlansUseCase(
            dependencies.productsManagerProvider.get(),
            dependencies.productsRepositoryProvider.get()
        )
        val productDependencies = component.appComponent
        viewModel.productsQuery = QueryUseCase(productDependencies.productsRepositoryProvider.get())
        dependencies.productsManagerProvider.get()
        // checkoutTracker and planSelectionReporter each get their own instance of the same type,
        // both built from the toast and user-properties tracker providers.
        viewModel.checkoutTracker = CheckoutTracker(
            dependencies.toastProvider.get(),
            dependencies.userPropertiesTrackerProvider.get()
        )
        viewModel.purchaseFlowLauncher = component.purchaseFlowLauncher()
        viewModel.planSelectionReporter = PlanSelectionReporter(
            dependencies.toastProvider.get(),
            dependencies.userPropertiesTrackerProvider.get()
        )
        viewModel.planPriceFormatter = PlanPriceFormatter(productDependencies.priceFormatterProvider.get(), 1)
        viewModel.featureFlagQuery = QueryUseCase(dependencies.featureFlagsProvider.get())
        viewModel.membershipChecker = MembershipChecker(dependencies.memberRepository())
        viewModel.planSorter = PlanSorter(29)
        viewModel.restorePurchasesUseCase = RestorePurchasesUseCase(dependencies.purchaseRepositoryProvider.get())
        viewModel.appSettings = dependencies.appSettingsProvider.get()
        viewModel.getPremiumSsoUrlUseCase = GetPremiumSsoUrlUseCase(
            dependencies.memberSsoDataSourceProvider.get(),
            dependencies.premiumUrlProvider.get(),
            dependencies.crashAnalyticsProvider.get()
        )
        viewModel.getManageSubscriptionUrlUseCase = GetManageSubscriptionUrlUseCase(
            component.getMemberSsoUrlQueryParameterUseCase(),
            dependencies.manageSubscriptionUrlProvider.get()
        )
        viewModel.deepLinkHandler = dependencies.deepLinkHandlerProvider.get()
        viewModel.pendingPurchasePreference = dependencies.pendingPurchasePreferenceProvider.get()
        viewModel.getFreeTrialOfferUseCase = GetFreeTrialOfferUseCase(
            TrialEligibility(dependencies.clockProvider.get()),
            dependencies.productsRepositoryProvider.get(),
            dependencies.subscriptionRepositoryProvider.get()
        )
        viewModel.onBannerUpdateUseCase = ObserveOnBannerUpdateUseCase(dependencies.bannerManagerProvider.get())
        viewModel.packageName = dependencies.analyticsTracker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the flag stays false. After recreation it takes the saved value, and
        // getBoolean returns false when the key was never written because requestData was null.
        purchaseRequestProcessed = savedInstanceState != null && savedInstanceState.getBoolean(ARGS_PURCHASE_REQUEST_PROCESSED)
        // Registered once per fragment instance against the fragment's own lifecycle, so any event
        // delivered while it is active marks the request as processed.
        premiumViewModel.purchaseRequestEvent.observe(this) { purchaseRequestProcessed = true }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored when the member comes back to this screen
        // from another destination.
        requireActivity().setTitle(R.string.subscribe)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With no requestData nothing is written, and a recreated fragment then starts with the
        // flag false.
        if (argsDelegate.value.requestData != null) {
            outState.putBoolean(ARGS_PURCHASE_REQUEST_PROCESSED, purchaseRequestProcessed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backImageView.setOnClickListener { findNavController().navigateUp() }
        val viewModel = premiumViewModel
        // Rebuilt on each view creation so that it holds the current activity and nav controller.
        val navigation = PremiumNavigation(
            requireActivity(),
            billingClient,
            billingDataSource,
            findNavController()
        )
        // The callback passes this same navigation object on to onNavigationAttached.
        viewModel.attach(navigation) { viewModel.onNavigationAttached(navigation) }
        // The content follows the member's premium state; the upsell's button opens the plans.
        viewModel.uiState.observe(viewLifecycleOwner) { info ->
            binding.showProductsInfo(info) { findNavController().navigate(R.id.action_premiumFragment_to_premiumPlansFragment) }
        }
    }

    companion object {
        private const val ARGS_PURCHASE_REQUEST_PROCESSED = "PremiumFragment.ARGS_PURCHASE_REQUEST_PROCESSED"
    }
}
