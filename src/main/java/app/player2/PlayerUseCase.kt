package app.player2

import account.AccountRepository
import analytics.CrashlyticsLogger
import app.channels.TransportGateway
import app.connectivity2.AppConnectivityModeManager
import playback.PlaybackInfoProducer
import playback.TrackSkippingManager
import playbackinfo.PlaybackInfoCache

/**
 * The expanded player's use case (the graph's ServiceProviders kind 0, which hands it on to the
 * player's skip handling). Its readers call nothing on it yet: it holds what the graph gives it.
 */
class PlayerUseCase(
    val accountRepository: AccountRepository?,
    val playbackInfoCache: PlaybackInfoCache?,
    val playbackInfoProducer: PlaybackInfoProducer?,
    val trackSkippingManager: TrackSkippingManager?,
    val transportGateway: TransportGateway?,
    val crashlytics: CrashlyticsLogger?,
    val connectivityModeManager: AppConnectivityModeManager?,
)
