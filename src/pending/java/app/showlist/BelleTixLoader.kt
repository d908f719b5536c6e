package app.showlist

import app.analytics.CollectorAdapter
import qg.BelleTixOrder
import app.resolve.Failure
import app.resolve.Success

/**
 * Variant 0 loads once and sends a failure to the screen state. Any other value collects the
 * update stream, so run() returns only when that collection ends.
 */
class BelleTixLoader(private val variant: Int, private val viewModel: ChannelByIdQueryLambda) {
    suspend fun run() {
        when (variant) {
            0 -> {
                // One-off load of the followed shows, ordered by follow date.
                when (val result = viewModel.getBelleTixUseCase.repository.getBelleTix(BelleTixOrder.FOLLOW_DATE)) {
                    is Success -> viewModel.updateBelleTixState(result.value)
                    is Failure -> viewModel.screenState.k(StateContinuation.SHOWS_LOADING_FAILURE)
                }
            }

            else -> {
                // Keeps the followed shows state in sync with later updates.
                viewModel.onBelleTixUpdateUseCase.repository.belleTixUpdates
                    .collect(CollectorAdapter(viewModel::updateBelleTixState, 8))
            }
        }
    }
}
