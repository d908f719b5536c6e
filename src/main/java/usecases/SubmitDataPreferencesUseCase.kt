package usecases

import analytics.CrashlyticsLogger
import app.consent.DataPreferences
import app.consent.DataPreferencesManager
import app.resolve.Failure
import app.resolve.Result
import app.user.UserContextBase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Saves a member's data preferences in the application's scope, so a save outlives the screen
 * that asked for it; a failed save is reported, and handed back. Filled through its properties.
 */
class SubmitDataPreferencesUseCase {
    lateinit var dataPreferencesManager: DataPreferencesManager
    lateinit var crashAnalytics: CrashlyticsLogger
    lateinit var coroutineScope: CoroutineScope
    lateinit var coroutineDispatcher: CoroutineDispatcher

    suspend fun submit(user: UserContextBase, preferences: DataPreferences): Result<*> =
        coroutineScope.async(coroutineDispatcher) {
            val result = dataPreferencesManager.setDataPreferences(user, preferences)
            if (result is Failure) {
                CrashlyticsLogger.recordErrorWithOrigin(crashAnalytics, result.throwable, "SubmitDataPreferencesUseCase")
            }
            result
        }.await()
}
