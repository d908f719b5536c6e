package app.coroutines

import app.keyvalue.AppPreferences
import org.joda.time.DateTime

/**
 * The app's one-off flags (tooltips seen, prompts shown, sign-in history) and the start of the
 * current offline or no-internet streak, kept in the app preferences.
 */
class AppFlagsRepository(val preferences: AppPreferences) {

    /**
     * Records when the device stopped being online (epoch milliseconds); null clears it once it is
     * online again. Read back through [AppPreferences.getNonOnlineStreakStartTimestamp].
     */
    suspend fun setLastCheckedTime(time: DateTime?) {
        val store = preferences.keyValueAdapter
        if (time == null) {
            store.remove("nonOnlineStreakStartTimestamp")
        } else {
            store.putLong("nonOnlineStreakStartTimestamp", time.millis)
        }
    }
}
