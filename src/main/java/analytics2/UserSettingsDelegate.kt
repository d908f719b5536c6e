package analytics2

import app.coroutines.AppSettingsRepository

/** The user's settings, for the main screen. */
class UserSettingsDelegate(val repository: AppSettingsRepository)
