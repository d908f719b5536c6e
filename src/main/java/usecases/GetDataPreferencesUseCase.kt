package usecases

import analytics.CrashlyticsLogger
import app.consent.DataPreferences
import app.consent.DataPreferencesManager
import app.resolve.Failure
import app.resolve.Result
import app.user.UserContextBase

/** Loads a member's stored data preferences; a failed load is reported, and handed back. */
class GetDataPreferencesUseCase(
    val dataPreferencesManager: DataPreferencesManager,
    val errorReporter: CrashlyticsLogger,
) {
    suspend fun load(user: UserContextBase): Result<DataPreferences?> {
        val result = dataPreferencesManager.getDataPreferences(user)
        if (result is Failure) {
            CrashlyticsLogger.recordErrorWithOrigin(errorReporter, result.throwable, "GetDataPreferencesUseCase")
        }
        return result
    }
}
