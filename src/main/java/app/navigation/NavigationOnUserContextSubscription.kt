package app.navigation

import app.main.BaseViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull

/**
 * Keeps a shown screen in step with the user context: each later user context (sign-in, sign-out,
 * a change of premium access) updates the screen's UI again, as its first one did. Runs until the
 * view model's navigation job is cancelled.
 */
suspend fun NavigationOnUserContextSubscription(viewModel: BaseViewModel) {
    viewModel.onUserContextUpdateUseCase.state.userContextFlow
        .filterNotNull()
        .distinctUntilChanged()
        .drop(1)
        .collect { viewModel.updateUi() }
}
