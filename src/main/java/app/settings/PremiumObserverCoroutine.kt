/*
 * Keeps the account screen's UI state current. Kind 0 reloads it on premium access updates, kind 1
 * on favorites playlist updates, and any other kind on changes to the legacy external media state.
 * Each collect suspends until its flow ends or the scope is cancelled.
 */
package app.settings

internal class PremiumObserverCoroutine(
    private val viewModel: MyAccountViewModel,
    private val kind: Int,
) {

    suspend fun invoke() {
        when (kind) {
            0 -> {
                viewModel.onPremiumAccessUpdateUseCase().collect {
                    viewModel.loadUiState()
                }
            }
            1 -> {
                viewModel.onFavoritesPlaylistUpdateUseCase().collect {
                    viewModel.loadUiState()
                }
            }
            else -> {
                // Never completes: the state flow keeps emitting while the scope is alive
                viewModel.externalMediaPreferences.legacyState.collect {
                    viewModel.loadUiState()
                }
            }
        }
    }
}
