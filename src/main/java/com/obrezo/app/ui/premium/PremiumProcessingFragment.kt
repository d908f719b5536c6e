/*
 * Shows a progress screen while the purchases passed in the navigation arguments are processed.
 * onAttach wires the view model's preferences, store reports, purchase reporter and purchase
 * verifier. onViewCreated converts the parcelable product and purchases into domain objects.
 * Through the attach callback it hands them, together with a navigation object, to
 * processPurchases. The progress bar is tinted from a color resource.
 */
package com.obrezo.app.ui.premium

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.premium.plans.PremiumProcessingFragmentArgs
import com.obrezo.jr.R
import com.obrezo.app.databinding.FragmentProcessingPaymentBinding
import app.premium.plans.ProcessingPaymentBindingFactory
import viewbinding.viewBinding
import injection.FragmentComponentUtil
import app.navigation3.PremiumProcessingNavigation
import payment.DeveloperPayload
import payment.Purchase
import app.paywall.PremiumProcessingViewModel

class PremiumProcessingFragment : Fragment(R.layout.fragment_processing_payment) {
    private val argsDelegate = navArgs<PremiumProcessingFragmentArgs>()
    /**
     * Uses ProcessingPaymentBindingFactory instead of a bind method reference to create the
     * binding.
     */
    private val viewBindingDelegate = viewBinding(ProcessingPaymentBindingFactory())
    private val binding: FragmentProcessingPaymentBinding by viewBindingDelegate
    private val processingViewModel by viewModels<PremiumProcessingViewModel>(ownerProducer = { this })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model's dependencies are wired by hand from the fragment component.
        val component = FragmentComponentUtil.component(this)
        val viewModel = processingViewModel
        val appComponent = component.appComponent
        viewModel.dispatchers = appComponent.dispatchers()
        viewModel.errorHandler = component.errorHandler()
        viewModel.screenLogger = appComponent.screenLoggerProvider.get()
        viewModel.screenViewTracker = component.screenViewTracker()
        viewModel.messageCenter = appComponent.messageCenterProvider.get()
        viewModel.connectivityMonitor = appComponent.connectivityMonitor()
        viewModel.alertController = component.alertController()
        viewModel.progressController = component.progressController()
        viewModel.processingPreference = appComponent.processingPreferenceProvider.get()
        viewModel.subscriptionPreference = appComponent.subscriptionPreferenceProvider.get()
        viewModel.storeReports = appComponent.storeReportsProvider.get()
        viewModel.purchaseReporter = component.memberServices()
        // The verifier is the billingManager of a billing use case that the component creates.
        viewModel.purchaseVerifier = component.createBillingUseCase().billingManager
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.nav_processing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = processingViewModel
        val navigation = PremiumProcessingNavigation(requireActivity(), findNavController())
        // The product is converted out of its parcelable form before it reaches the view model.
        val productData = argsDelegate.value.product.fromParcelable()
        val parcelables = argsDelegate.value.purchasesToProcess
        // A null argument is passed on as null, while an empty array gives an empty list, so these
        // reach processPurchases as two distinct inputs.
        val purchases: ArrayList<Purchase>?
        if (parcelables != null) {
            // Sized to the input, so each parcelable maps to exactly one Purchase in the same
            // order. For example, two parcelables, the second without a payload, give two
            // purchases, and the second has a null developer payload.
            purchases = ArrayList(parcelables.size)
            for (parcelable in parcelables) {
                val payload = parcelable.developerPayload
                // Only memberId and nonce are copied into the DeveloperPayload; a missing payload
                // becomes null rather than an empty object.
                val developerPayload = if (payload != null) {
                    DeveloperPayload(payload.memberId, payload.nonce)
                } else {
                    null
                }
                purchases.add(
                    Purchase(
                        parcelable.productIds,
                        developerPayload,
                        parcelable.orderId,
                        parcelable.purchaseTime,
                        parcelable.purchaseState,
                        parcelable.originalJson,
                        parcelable.purchaseToken,
                        parcelable.purchaseSignature
                    )
                )
            }
        } else {
            purchases = null
        }
        // processPurchases receives the converted product and purchase list inside the attach
        // callback.
        viewModel.attach(navigation) { viewModel.processPurchases(productData, purchases) }
        val color = ContextCompat.getColor(requireContext(), R.color.fragment_processing_payment__progress)
        // Tinting the indeterminate drawable recolors the spinner; getColor resolves the resource
        // against the current context's theme.
        binding.processingProgressBar.indeterminateDrawable.setTint(color)
    }
}
