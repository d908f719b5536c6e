/*
 * Produces tracks only while online, from the episode tracks that came with the resolved content.
 * Both replenish paths return a no-further-tracks failure, and offline production fails because
 * this content is not supported offline. Online production takes at most one pending replenish
 * request from the collector. It then runs the base class's cellular check and fulfils the request
 * with the episode's tracks. The content property is set by start before any produce call, and
 * here it must be a resolved show episode.
 */
package app.coroutine

import analytics.CrashlyticsLogger
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectedMode
import app.connectivity2.OnlineModeConnected
import app.coroutines.PreferredQualitySettingsRepo
import app.artwork.ResolvedShowEpisodeContent
import app.network.quality.NetworkType
import app.player.session.TrackReplenishCallback
import app.resolve.failureOf
import app.resolve.Result
import app.resolve.ResultException
import app.resolve.ResultScope
import app.resolve.Success
import com.obrezo.domain.playback.content.ShowEpisodeTracksProducer
import com.obrezo.domain.playback.errors.ContentNotSupportedForOfflineError

class OnlineTrackProducer(
    tag: String,
    connectivityModeManager: AppConnectivityModeManager,
    preferredQualitySettingsRepo: PreferredQualitySettingsRepo,
    crashAnalytics: CrashlyticsLogger,
) : TrackProducer(tag, connectivityModeManager, preferredQualitySettingsRepo, crashAnalytics) {

    /**
     * Replenishing never yields more tracks in either mode; callers always get the
     * no-further-tracks failure.
     */
    override suspend fun replenishOffline(connectivity: ConnectedMode): Result<Any?> =
        failureOf(ShowEpisodeTracksProducer.NoFurtherTracksError())

    override suspend fun replenishOnline(connectivity: OnlineModeConnected): Result<Any?> =
        failureOf(ShowEpisodeTracksProducer.NoFurtherTracksError())

    override suspend fun produceOffline(connectivity: ConnectedMode, collector: TracksRequestHolder): Result<Unit> =
        failureOf(ContentNotSupportedForOfflineError(content))

    override suspend fun produceOnline(connectivity: OnlineModeConnected, collector: TracksRequestHolder): Result<Unit> =
        try {
            with(ResultScope) {
                logger.info("online mode start $content")
                // produceTracks returns null when no request is pending. A failed cellular check
                // makes bind throw a ResultException after the request has been resubmitted, and
                // the catch below turns it back into a Failure.
                val produced = produceTracks(collector) {
                    connectivity.produceForConnection { networkType -> replenish(networkType) }.bind()
                }
                if (produced == null) {
                    logger.debug("online start: no tracks needed at this time.")
                }
                Success(Unit)
            }
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }

    /**
     * Fulfils the pending request with the episode's own tracks, which came with the resolved
     * content; the network type picks nothing, as the tracks are already loaded.
     */
    private fun TrackReplenishCallback.replenish(networkType: NetworkType): Result<List<Track?>> {
        // Assumes the content stored by start is a resolved show episode; another type throws
        // ClassCastException, which the ResultException handlers do not catch.
        val tracks = (content as ResolvedShowEpisodeContent).episode.tracks
        fulfill(tracks)
        return Success(tracks)
    }
}
