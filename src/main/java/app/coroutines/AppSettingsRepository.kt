package app.coroutines

import app.keyvalue.AppPreferences

/**
 * App settings (offline mode, keep screen on, now playing info ...) kept in the app preferences.
 */
class AppSettingsRepository(val dataStore: AppPreferences)
