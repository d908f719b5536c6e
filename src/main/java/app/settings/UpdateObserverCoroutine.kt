/*
 * Suspending routines for the settings view model. Two of them collect flows and pass every value
 * to an ExternalMediaStateHandler built with a different integer. Each collect suspends until its
 * flow completes or the calling coroutine is cancelled. The third routine logs the user out, then
 * records a registration event.
 */
package app.settings

import kotlinx.coroutines.flow.distinctUntilChanged
import app.navhost.NavigationRef
import playback.FlowMapper
import app.ui.controller.ControllerBase
import app.tracking.EventTracker
import app.tracking.RegistrationEvent

class UpdateObserverCoroutine(private val viewModel: SettingsViewModel) {

    suspend fun observeExternalMedia() {
        viewModel.onExternalMediaControlPreferencesUpdateUseCase.repository.legacyState.collect(ExternalMediaStateHandler(viewModel, 2))
    }

    suspend fun observeSkipRuleset() {
        // distinctUntilChanged drops consecutive equal mapped values, so the handler sees only
        // changes.
        FlowMapper(viewModel.playbackSession.trackSkippingManager.state, 1).distinctUntilChanged().collect(ExternalMediaStateHandler(viewModel, 0))
    }

    suspend fun logOut() {
        viewModel.logger.info("Logout Confirmed")
        viewModel.logOutUseCase.logOut()
        // The event is tracked only after logOut returns; if logOut throws, nothing is tracked.
        EventTracker.track((viewModel.navigation as ControllerBase).delegate as NavigationRef, RegistrationEvent.ToTour)
    }
}
