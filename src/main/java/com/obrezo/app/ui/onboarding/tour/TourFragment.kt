/*
 * Onboarding tour screen with a pager of tour layouts, a row of page-indicator dots, buttons to
 * create an account or log in, and a terms and privacy text with clickable links. State lives in
 * an activity-scoped TourViewModel, so the current page and viewed position outlive the fragment's
 * view. onAttach fills the view model's dependencies, onViewCreated builds the dots, pager and
 * listeners, and onDestroy logs how far the user got. Dot highlighting goes through selectDot,
 * which both the initial setup and returning navigation results call.
 */
package com.obrezo.app.ui.onboarding.tour

import analytics.SendTourScreenViewedAnalyticsUseCase
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.navigation3.TourNavigation
import app.player.OnboardingConstants
import viewbinding.viewBinding
import app.ui.pager.PagerSwipeListener
import com.obrezo.app.databinding.TourBinding
import com.obrezo.app.ui.optionalRegistration.LogInInsteadPromptDialogFragment
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import service.WasPreviouslyAssociatedUseCase
import results.navigationResult
import service.TourViewModel
import app.misc.addSpan as hyperLinkSpanWith
import tour.TourAdapter
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import viewmodel.SessionViewModel

class TourFragment : Fragment(R.layout.tour) {

    private val binding by viewBinding(TourBinding::bind)
    /**
     * Shared with the activity, so each attach of a new tour fragment overwrites the dependencies
     * on the same view model.
     */
    private val viewModel: TourViewModel by activityViewModels()
    private val sharedViewModel: SessionViewModel by activityViewModels()
    /**
     * Holds one button per tour layout in page order. Index i must match pager page i for
     * selectDot to highlight the right dot.
     */
    private val dotButtons = ArrayList<ImageButton>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects the view model's dependencies
        val component = FragmentComponentUtil.component(this)
        val graph = component.appComponent
        viewModel.dispatchers = graph.dispatchers()
        viewModel.resourceProvider = component.resourceProvider()
        viewModel.searchBarProvider = graph.screenLoggerProvider.get()
        viewModel.screenRouter = component.screenRouter()
        viewModel.dialogManager = graph.dialogManagerProvider.get()
        viewModel.uiStateManager = graph.connectivityMonitor()
        viewModel.sendTourScreenViewedAnalyticsUseCase =
            SendTourScreenViewedAnalyticsUseCase(graph.analyticsProvider.get(), 2)
        viewModel.readPreferenceUseCase = WasPreviouslyAssociatedUseCase(graph.onboardingPreferencesProvider.get())
        viewModel.tourActions = UnregisteredSignupUseCase(
            graph.memberRepositoryProvider.get(),
            graph.memberRepository()
        )
        viewModel.onboardingTracker = component.onboardingTracker()
    }

    override fun onDestroy() {
        super.onDestroy()
        val useCase = viewModel.sendTourScreenViewedAnalyticsUseCase
        // Example: viewedPosition 3 and pageCount 5 give "3/5".
        val position = "${viewModel.viewedPosition}/${viewModel.pageCount}"
        // Logged in onDestroy, not onDestroyView, so it fires once when the fragment itself goes
        // away rather than on each view rebuild.
        useCase.analytics.logEvent("Tour_Step_Viewed", mapOf("Position_Viewed" to position))
    }

    /**
     * The view model outlives the tour (the activity holds it): its screen settings stop following
     * the user context when the tour is left, so they don't replace the next screen's.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.navigationJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment can outlive its view, so buttons from an earlier view are dropped before
        // new ones are added. Otherwise the list indexes would no longer line up with pages.
        dotButtons.clear()
        OnboardingConstants.tourLayouts.forEachIndexed { index, _ ->
            val isNotTheLast = index < OnboardingConstants.tourLayouts.size
            val dotSize = resources.getDimensionPixelSize(R.dimen.tour_dot_size)
            val dotMargin =
                if (isNotTheLast) resources.getDimensionPixelSize(R.dimen.tour_dot_margin) else 0
            ImageButton(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                    setMargins(dotMargin, 0, 0, 0)
                    weight = 0f
                }
                setImageResource(
                    if (isSelected) R.drawable.icon_paginate_selected else R.drawable.icon_paginate_unselected
                )
                setBackgroundResource(0)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Each dot moves the pager to its own page with a smooth scroll.
                setOnClickListener { binding.pager.setCurrentItem(index, true) }
                binding.viewPagerCountDots.addView(this)
                dotButtons.add(this)
            }
        }

        binding.pager.registerOnPageChangeCallback(
            PagerSwipeListener(binding, this)
        )
        binding.pager.adapter = TourAdapter(OnboardingConstants.tourLayouts)
        viewModel.bindNavigation(TourNavigation(findNavController(this))) { viewModel.onNavigationReady() }
        // Restores the page kept in the view model without animation. The adapter must be set
        // first, or the pager has no page to move to.
        binding.pager.setCurrentItem(viewModel.currentPages, false)
        // Highlights the dot for the restored page.
        selectDot(viewModel.currentPages)

        binding.createAccountButton.setOnClickListener {
            viewModel.onCreateAccountClicked()
        }

        binding.logInButton.setOnClickListener {
            viewModel.onLogInClicked()
        }

        binding.termsText.apply {
            val termsText = getString(R.string.terms_of_service)
            val policyText = getString(R.string.privacy_policy)
            val toSText = getString(R.string.tos_and_privacy_text, termsText, policyText)
            // LinkMovementMethod is what makes the clickable spans in this TextView respond to
            // taps.
            movementMethod = LinkMovementMethod()
            val spannable = SpannableString(toSText)
            // Each link span covers its substring within the formatted text. Both links call the
            // same view model method with a different hyperlink kind.
            spannable.hyperLinkSpanWith(toSText, termsText, false) {
                viewModel.onHyperlinkClicked(TourURLHyperlink.USER_TERMS)
            }
            spannable.hyperLinkSpanWith(toSText, policyText, false) {
                viewModel.onHyperlinkClicked(TourURLHyperlink.PRIVACY_POLICY)
            }
            text = spannable
        }

        viewModel.navController.observe(viewLifecycleOwner) {
            // Any emission navigates to the main screen, and the emitted value is ignored.
            findNavController(this).navigate(TourFragmentDirections.actionGoToMain())
        }

        sharedViewModel.navigateToSubscription.observe(viewLifecycleOwner) { action ->
            Navigation.findNavController(binding.root).navigate(action)
        }

        val requestKey = LogInInsteadPromptDialogFragment.UNREGISTERED_SIGNUP_CONFIRMED_KEY
        val lifecycleOwner = viewLifecycleOwner
        val listener: (String, Bundle) -> Unit = { _, _ -> viewModel.onCreateAccountClicked() }
        // Finds the nearest NavHostFragment: this fragment, a parent, or a parent's primary navigation fragment
        var fragment: Fragment? = this
        var navHostFragment: NavHostFragment? = null
        // Example: if this fragment sits inside a NavHostFragment, the first pass finds that this
        // fragment is not one, checks its manager's primary navigation fragment, and stops there.
        // If nothing matches up the parent chain, the loop ends with null.
        while (fragment != null) {
            if (fragment is NavHostFragment) {
                navHostFragment = fragment
                break
            }
            val primaryNavigationFragment = fragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavigationFragment is NavHostFragment) {
                navHostFragment = primaryNavigationFragment
                break
            }
            fragment = fragment.parentFragment
        }
        val fragmentManager: FragmentManager? = navHostFragment?.childFragmentManager
        // The listener is bound to the view lifecycle, so it goes away with the view. When no
        // NavHostFragment was found, nothing is registered and a confirmed signup result is not
        // received here.
        fragmentManager?.setFragmentResultListener(requestKey, lifecycleOwner, listener)

        navigationResult(this)?.observe(viewLifecycleOwner) {
            // When a navigation result comes back, the dots are re-highlighted for the pager's
            // current page.
            selectDot(binding.pager.currentItem)
        }
    }

    /**
     * Gives the dot at position the selected image and all others the unselected one. Position
     * must lie within dotButtons, or the lookup throws.
     */
    fun selectDot(position: Int) {
        dotButtons.forEach {
            it.setImageResource(
                if (it == dotButtons[position]) R.drawable.icon_paginate_selected else R.drawable.icon_paginate_unselected
            )
        }
    }
}
