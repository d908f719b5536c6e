package app.settings

import playback.ExternalMediaPreferencesManager

/** Where the settings screen follows the stored external media control mode. */
class OnExternalMediaControlPreferencesUpdateUseCase(val repository: ExternalMediaPreferencesManager)
