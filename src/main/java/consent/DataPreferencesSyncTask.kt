package consent

import app.user.UserContext
import app.user.UserContextBase
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Saves the view model's preferences for the user. Newsletters and marketing must both be answered
 * first; a partial set logs a warning and saves nothing. The saved copy takes the time of saving
 * as its consent time.
 */
class DataPreferencesSyncTask(
    private val viewModel: DataPreferencesBaseViewModel,
    private val userContext: UserContext,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val preferences = viewModel.preferences
        if (preferences == null || preferences.newsletters == null || preferences.marketingAndPromotions == null) {
            viewModel.logger2.warning("Tried to save while not all all toggles were set, aborting")
            return
        }
        val useCase = viewModel.remoteConfigManager ?: return
        useCase.submit(userContext as UserContextBase, preferences.copy(consentedAt = DateTime()))
        viewModel.logger2.info("Saved preferences: $preferences")
    }
}
