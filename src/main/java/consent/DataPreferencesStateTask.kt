package consent

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the data-preferences screen's loading state from the view model's preferences: none
 * yet stays LOADING; newsletters and marketing both answered is COMPLETED, else INCOMPLETE.
 */
class DataPreferencesStateTask(
    private val viewModel: DataPreferencesBaseViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = viewModel.preferences
        val logger = viewModel.logger2
        logger.debug("updateState: preferences: $prefs")
        if (prefs == null) {
            viewModel.loadingState.value = LoadingState.LOADING
            return
        }
        val allSet = prefs.newsletters != null && prefs.marketingAndPromotions != null
        logger.info("updateState. prefs.allSet: $allSet")
        val newValue = if (allSet) LoadingState.COMPLETED else LoadingState.INCOMPLETE
        logger.debug("Setting state value to $newValue")
        viewModel.loadingState.value = newValue
    }
}
