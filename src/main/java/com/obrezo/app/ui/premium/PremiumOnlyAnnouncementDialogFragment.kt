/*
 * Shows a premium-only announcement as a Compose dialog that cannot be cancelled. onAttach wires
 * the view model and queues, through runWhenReady, a showAnnouncement call carrying the navigation
 * and the isEligibleForFreeApp argument. It then starts loadAnnouncement in the view model's
 * scope. The dialog closes when the view model emits closeEvent.
 */
package com.obrezo.app.ui.premium

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.premium.plans.PremiumOnlyAnnouncementArgs as PremiumOnlyAnnouncementDialogFragmentArgs
import composedialog.ComposeDialogFragment
import injection.FragmentComponentUtil
import kotlinx.coroutines.launch
import app.navigation3.PremiumOnlyAnnouncementNavigation as AnnouncementNavigation
import status.MemberStatusProvider
import viewmodels.PremiumOnlyAnnouncementViewModel

class PremiumOnlyAnnouncementDialogFragment : ComposeDialogFragment() {
    private val argsDelegate = navArgs<PremiumOnlyAnnouncementDialogFragmentArgs>()
    /**
     * Scoped to the dialog fragment, so loadJob and the other fields persist across configuration
     * changes while onAttach reassigns them.
     */
    private val announcementViewModel by viewModels<PremiumOnlyAnnouncementViewModel>(ownerProducer = { this })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = announcementViewModel
        val appComponent = component.appComponent
        viewModel.dispatchers = appComponent.dispatchers()
        viewModel.errorHandler = component.errorHandler()
        viewModel.memberStatusProvider = MemberStatusProvider(appComponent.memberRepositoryProvider.get(), 0)
        viewModel.connectivityMonitor = appComponent.connectivityMonitor()

        val navigation = AnnouncementNavigation(findNavController(), 2)
        val isEligibleForFreeApp = argsDelegate.value.isEligibleForFreeApp
        // The argument is read once here, so the lambda captures its value as it was at attach
        // time.
        val showAnnouncement = { viewModel.showAnnouncement(navigation, isEligibleForFreeApp) }
        viewModel.runWhenReady { showAnnouncement() }
        // Restart loading, dropping any load still running.
        viewModel.loadJob?.cancel(null)
        // Launched in viewModelScope, so the load belongs to the view model rather than the
        // fragment. It ends when the view model is cleared or when the next attach cancels it.
        viewModel.loadJob = viewModel.viewModelScope.launch { viewModel.loadAnnouncement() }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        announcementViewModel.closeEvent.observe(viewLifecycleOwner) { dismiss() }
    }

    override fun createComposeView(): ComposeView = buildComposeView {
        PremiumOnlyAnnouncementScreen(announcementViewModel)
    }

    override fun setUpDialog() {
        val dialog: Dialog? = this.dialog
        // With cancelable off, back presses and touches outside do not close the dialog; within
        // this class, dismiss is called only from the closeEvent observer.
        dialog?.setCancelable(false)
    }
}
