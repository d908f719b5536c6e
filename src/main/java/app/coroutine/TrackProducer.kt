package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.Content
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectedMode
import app.connectivity2.NoConnectivity
import app.connectivity2.OnlineModeConnected
import app.channel.state.Playable
import app.coroutines.PreferredQualitySettingsRepo
import app.filters.Channel
import app.log.TaggedLogger
import app.network.quality.NetworkType
import app.resolve.failureOf
import app.player.session.TrackReplenishCallback
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Result
import app.resolve.ResultException
import app.resolve.ResultScope
import app.resolve.Success
import format.Plurals.pluralize
import kotlinx.coroutines.channels.ReceiveChannel
import com.obrezo.domain.playback.errors.CellularPlaybackDisabledError
import com.obrezo.domain.playback.errors.NoConnectionError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class TrackProducer(
    private val tag: String,
    private val connectivityModeManager: AppConnectivityModeManager,
    private val preferredQualitySettingsRepo: PreferredQualitySettingsRepo,
    private val crashAnalytics: CrashlyticsLogger,
) {

    var transform: suspend (QueueUpdateBase) -> Unit = {}
    internal val logger = TaggedLogger(tag)

    lateinit var content: Content

    open fun launchIn(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            /**
             * Watch connectivity status for changes while this producer is alive.
             * Cancellation will kill it.
             */
            connectivityModeManager.offlineModeConfigFlow.collectLatest { connectivityMode ->
                if (connectivityMode is OnlineModeConnected) {
                    connectivityMode.onConnectivityChanged()
                }
            }
        }
    }

    suspend fun OnlineModeConnected.checkCellularPlayback() {
        // Unmetered connections never read the setting; only metered ones can be refused.
        if (!metered) return

        val cellularDisabled = preferredQualitySettingsRepo.useDisabledCellularQuality()
        if (cellularDisabled) {
            throw ResultException(CellularPlaybackDisabledError())
        }
    }

    suspend fun OnlineModeConnected.produceForConnection(
        produce: suspend (NetworkType) -> Result<List<Track?>>
    ): Result<List<Track?>> =
        try {
            with(ResultScope) {
                checkCellularPlayback()
                // Metered counts as CELLULAR, anything else as WIFI.
                val networkType = if (metered) NetworkType.CELLULAR else NetworkType.WIFI
                Success(produce(networkType).bind())
            }
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }

    fun Result<*>.reportFailure(location: String, content: Playable) {
        if (this is Failure) {
            // Crash reports are tagged with the channel key or the playlist label; other content
            // gets no keys.
            val keys: Map<String, String> = when (content) {
                is Channel -> mapOf("channel" to content.key)
                is Playlist -> mapOf("playlist" to content.label)
                else -> emptyMap()
            }
            crashAnalytics.recordException(throwable, keys, "$tag: $location")
        }
    }

    suspend fun applyTransform(state: QueueUpdateBase) {
        transform.invoke(state)
    }

    /**
     * Stores [forContent] and produces tracks for the current connectivity mode.
     */
    open suspend fun start(forContent: Content, collector: TracksRequestHolder): Result<Unit> =
        try {
            with(ResultScope) {
                // Set before producing so subclasses can read content. Reading it before any start
                // call throws, because it is lateinit.
                content = forContent
                // Only the current mode is read here; later changes reach the producer through
                // launchIn.
                val connectivity = connectivityModeManager.offlineModeConfigFlow.value
                logger.debug("start for ${forContent.description}, connectivity: $connectivity")
                // The online branch is tested first, so a mode matching both online and connected
                // takes the online path.
                when (connectivity) {
                    is OnlineModeConnected -> produceOnline(connectivity, collector).bind()
                    is ConnectedMode -> produceOffline(connectivity, collector).bind()
                    NoConnectivity -> raise(NoConnectionError())
                }
                Success(Unit)
            }
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }

    /**
     * No-op by default; only online modes reach this hook.
     */
    open suspend fun OnlineModeConnected.onConnectivityChanged() {}

    abstract suspend fun replenishOffline(connectivity: ConnectedMode): Result<Any?>

    abstract suspend fun replenishOnline(connectivity: OnlineModeConnected): Result<Any?>

    abstract suspend fun produceOffline(
        connectivity: ConnectedMode,
        collector: TracksRequestHolder
    ): Result<Unit>

    abstract suspend fun produceOnline(
        connectivity: OnlineModeConnected,
        collector: TracksRequestHolder
    ): Result<Unit>

    /**
     * Runs [block] for a pending replenish request, if there is one; returns null otherwise.
     * When the block fails, the request is offered back to the collector.
     */
    suspend fun produceTracks(
        collector: TracksRequestHolder,
        block: suspend TrackReplenishCallback.() -> Unit
    ): Unit? {
        // tryReceive does not suspend, so with no pending replenish request this returns null at
        // once instead of waiting for one.
        val callback = (collector.downstream as ReceiveChannel<TrackReplenishCallback>).tryReceive().getOrNull() ?: return null
        try {
            callback.block()
        } catch (e: ResultException) {
            // The request goes back to the collector so a later attempt can still serve it;
            // rethrowing lets the caller's ResultScope turn the error into a Failure.
            collector.submit(callback)
            throw e
        }
        return Unit
    }

    companion object {
        /**
         * size counts null entries too, so a list of one track and one null is labelled as two.
         */
        fun List<Track?>.trackCountLabel() = pluralize(size, "track", "tracks")
    }
}
