/*
 * Decides what the tour's create-account action does. With kind 0 it checks a stored flag and
 * either opens the log-in-instead dialog or signs up unregistered. With any other kind it signs up
 * unregistered without checking.
 */
package service

import app.coroutines.AppFlagsRepository
import app.navigation3.TourNavigation
import com.obrezo.jr.R

class TourStartupCheck(private val viewModel: TourViewModel, private val kind: Int) {
    suspend fun run() {
        if (kind == 0) {
            val flagsRepository =
                viewModel.wasPreviouslyAssociatedWithRegisteredAccountUseCase.repository as AppFlagsRepository
            // The preference defaults to false, so an install that never stored it goes straight
            // to signup.
            if (flagsRepository.preferences.getBoolean("wasPreviouslyAssociatedWithRegisteredAccount", false)) {
                val navigation = viewModel.navigation as TourNavigation
                with(navigation) { navController.navigateToDestination(
                    R.id.action_tourFragment_to_logInInsteadDialogFragment,
                    null
                ) }
            } else {
                TourViewModel.submitUnregisteredSignup(viewModel)
            }
        } else {
            TourViewModel.submitUnregisteredSignup(viewModel)
        }
    }
}
