/*
 * Shows the external media preferences settings screen as Compose content driven by
 * ExternalMediaPreferencesViewModel. onAttach fills the view model's dependencies from the
 * injection component, including an observing use case and an updating use case that share the
 * external media settings provider. onViewCreated gives the view model a SettingsNavigation and a
 * callback that loads the UI state, and onResume sets the screen title.
 */
package com.obrezo.app.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import androidx.navigation.fragment.NavHostFragment
import app.settings.ExternalMediaModeSetter as UpdateExternalMediaUseCase
import analytics.CleverTapLogger
import composeutil.composeFragmentView
import externalnav.SettingsNavigation
import injection.FragmentComponentUtil
import app.settings.OnExternalMediaControlPreferencesUpdateUseCase as ObserveSettingUseCase
import app.settings.ExternalMediaPreferencesViewModel

class ExternalMediaPreferencesFragment : Fragment() {

    private val viewModel: ExternalMediaPreferencesViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = viewModel
        val app = component.appComponent
        viewModel.authRepository = app.createAuthRepository()
        viewModel.userStateManager = component.createUserStateManager()
        viewModel.searchBarProvider = app.searchBarProvider.get()
        viewModel.subscriptionHelper = component.createSubscriptionHelper()
        viewModel.chipProvider = app.chipProvider.get()
        viewModel.cacheManager = app.createCacheManager()
        viewModel.favoritesRepository = component.createFavoritesRepository()
        viewModel.playerController = component.createPlayerController()
        viewModel.observeExternalMedia =
            ObserveSettingUseCase(component.appComponent.externalMediaSettingsProvider.get())
        // The object from dispatcherContextProvider must be a CleverTapLogger; otherwise the cast
        // throws ClassCastException during attach.
        viewModel.taggedPair = UpdateExternalMediaUseCase(
            app.externalMediaSettingsProvider.get(),
            app.dispatcherContextProvider.get() as CleverTapLogger,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeFragmentView {
        ExternalMediaPreferencesRoute(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is applied again each time the screen comes back to
        // the foreground.
        requireActivity().setTitle(R.string.nav_external_media_preferences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel
        val navigation = SettingsNavigation(NavHostFragment.findNavController(this), 1)
        // loadUiState is passed as a callback, so initialize decides when it runs.
        viewModel.initialize(navigation) {
            viewModel.loadUiState()
        }
    }
}
