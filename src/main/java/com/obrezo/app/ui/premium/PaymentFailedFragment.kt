/*
 * Shows the payment-failed screen and decides what happens next. onAttach takes a billing client
 * and billing data source from the app component and fills the view model's dependencies.
 * onViewCreated wraps those billing objects and the nav controller in a PaymentFailedNavigation
 * and converts the product and any pending purchases from their parcelable arguments. Then, inside
 * navigationOnUserContext, it starts a retry and wires both buttons. The billing fields are
 * lateinit, so onAttach must run before onViewCreated reads them.
 */
package com.obrezo.app.ui.premium

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.billingclient.api.BillingClient as BillingConnection
import com.obrezo.app.databinding.FragmentPaymentFailedBinding
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import app.navigation3.PaymentFailedNavigation
import app.paywall.PaymentFailedViewModel
import app.premium.plans.PaymentFailedArgs
import app.player.queue.BillingDataSource
import viewbinding.viewBinding

class PaymentFailedFragment : Fragment(R.layout.fragment_payment_failed) {
    val binding by viewBinding(FragmentPaymentFailedBinding::bind)
    val viewModel by viewModels<PaymentFailedViewModel>()
    private val navArgs: PaymentFailedArgs by navArgs()

    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingConnection
    lateinit var billingDataSource: BillingDataSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component is looked up twice, here for the billing objects and again below for the
        // view model's dependencies.
        val billingComponent = FragmentComponentUtil.component(this).appComponent
        billingClient = billingComponent.billingConnectionProvider.get()
        billingDataSource = billingComponent.billingDataSourceProvider.get()
        val component = FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        viewModel.authRepository = appComponent.createAuthRepository()
        viewModel.userStateManager = component.createUserStateManager()
        viewModel.searchBarProvider = appComponent.searchBarProvider.get()
        viewModel.subscriptionHelper = component.createSubscriptionHelper()
        viewModel.chipProvider = appComponent.chipProvider.get()
        viewModel.cacheManager = appComponent.createCacheManager()
        viewModel.favoritesRepository = component.createFavoritesRepository()
        viewModel.playerController = component.createPlayerController()
        viewModel.observableValue = appComponent.subscriptionPreferenceProvider.get()
        viewModel.providerDispatcher = component.createProviderDispatcher()
        viewModel.premiumViewGroup = component.createPlaybackHelper()
    }

    override fun onResume() {
        super.onResume()
        // The title comes from a string resource on every resume, replacing whatever the previous
        // screen set.
        requireActivity().setTitle(R.string.nav_processing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navigation = PaymentFailedNavigation(
            requireActivity(),
            billingClient,
            billingDataSource,
            findNavController()
        )
        val product = navArgs.product.fromParcelable()
        // Null only when the arguments carry no purchases list. An empty list stays non-null.
        val purchases = navArgs.purchasesToProcess?.map { it.fromParcelable() }
        viewModel.navigationOnUserContext(navigation) {
            // The retry runs inside the attachNavigation block. The callback pops this screen off
            // the back stack once the store has taken the purchase.
            viewModel.retryPurchase(product) { findNavController().navigateUp() }
            // Retry hands purchases the service did not take to the processing screen again, else
            // retries the purchase; contact opens the contact form.
            binding.primaryButton.setOnClickListener {
                // Any non-null purchases list, even an empty one, takes this branch, so the
                // primary button navigates instead of retrying.
                if (purchases != null) navigation.showPaymentFailed(product, purchases)
                else viewModel.retryPurchase(product) { findNavController().navigateUp() }
            }
            binding.secondaryButton.setOnClickListener { findNavController().navigate(R.id.action_global_contact) }
        }
    }
}
