package app.usecases

import app.core4.PerformanceDataProducer
import app.network.quality.DisplayNowPlayingInfoNotifier
import app.network.quality.KeepScreenOnNotifier
import features.AppFeatures

/**
 * Keeps the screen-on setting: its notifier stores "keepScreenOn" and tells the subscribers.
 * The activity component also builds it over the now-playing info notifier (the channels screen's
 * page setting) and over the app features with a performance data producer (the account screen's
 * settings); each instance holds only what its constructor was given.
 */
class KeepScreenOnUseCase private constructor(
    private val keepScreenOnNotifier: KeepScreenOnNotifier?,
    val displayNowPlayingInfoNotifier: DisplayNowPlayingInfoNotifier?,
    val appFeatures: AppFeatures?,
    val performanceDataProducer: PerformanceDataProducer?,
) {
    constructor(screenSettings: KeepScreenOnNotifier) : this(screenSettings, null, null, null)

    constructor(notifier: DisplayNowPlayingInfoNotifier) : this(null, notifier, null, null)

    constructor(appFeatures: AppFeatures, performanceDataProducer: PerformanceDataProducer) :
        this(null, null, appFeatures, performanceDataProducer)

    val screenSettings: KeepScreenOnNotifier get() = keepScreenOnNotifier!!
}
