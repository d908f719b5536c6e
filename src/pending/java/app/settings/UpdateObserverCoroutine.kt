package app.settings

import my.j
import playback.FlowMapper
import app.ui.controller.ControllerBase
import registration.RegistrationEvent
import registration.track

class UpdateObserverCoroutine(private val viewModel: SettingsViewModel) {

    /**
     * collect suspends until the flow ends or the calling coroutine is cancelled.
     */
    suspend fun observeExternalMedia() {
        viewModel.onExternalMediaControlPreferencesUpdateUseCase.repository.externalMedia.collect(ExternalMediaStateHandler(viewModel, 2))
    }

    suspend fun observeSkipRuleset() {
        j.l(FlowMapper(viewModel.playbackSession.trackSkippingManager.rulesetUpdates, 1)).collect(ExternalMediaStateHandler(viewModel, 0))
    }

    /**
     * Order matters: log, log out, then send the tour event. The cast throws if navigation is not
     * a ControllerBase.
     */
    suspend fun logOut() {
        viewModel.logger.info("Logout Confirmed")
        viewModel.logOutUseCase.logOut()
        (viewModel.navigation as ControllerBase).home.track(RegistrationEvent.ToTour)
    }
}
