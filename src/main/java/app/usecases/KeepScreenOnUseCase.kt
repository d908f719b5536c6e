package app.usecases

import app.network.quality.KeepScreenOnNotifier

/**
 * Keeps the screen-on setting: its notifier stores "keepScreenOn" and tells the subscribers.
 */
class KeepScreenOnUseCase(val screenSettings: KeepScreenOnNotifier)
