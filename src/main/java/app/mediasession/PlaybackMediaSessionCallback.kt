/*
 * Turns media session commands into playback actions. Transport callbacks and media button key
 * events are mapped onto play, stop with fade out, or a channel skip. The work runs in coroutines
 * on the injected scope, so every callback returns at once. Skips first try the external control
 * skip and otherwise fall back to the adjacent channel, keeping the current list context.
 * Play-from-id and play-from-search resolve a channel and hand it to the transport gateway. A
 * failed play of content that is not available offline sounds a beep.
 */
package app.mediasession

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import dagger.internal.Provider
import app.artwork.ResolvableRadioContent
import app.artwork.ResolvedRadioContent
import app.channels.CacheAvailabilityChecker
import app.channels.ChannelSearchUseCase
import app.channels.GetAdjacentChannelUseCase
import app.channels.TransportGateway
import app.filters.Channel
import app.filters.ListContextDefaults.Default
import app.filters.Followed
import app.filters.ListContext
import app.filters.Recent
import app.filters.Search
import app.filters.Style
import app.log.TaggedLogger
import app.mediacontrol.ExternalMediaControlStateUseCase
import app.resolve.Failure
import app.ui.util.MiscUtils
import app.network.WebServiceClient
import playback.PlaybackManager
import com.obrezo.domain.playback.errors.ContentNotOfflinePlayableError
import com.obrezo.jr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class PlaybackMediaSessionCallback(
    private val context: Context,
    private val loadUserContextUseCase: WebServiceClient,
    private val transportUseCase: TransportGateway,
    private val getAdjacentChannelUseCase: GetAdjacentChannelUseCase,
    private val playerContentUseCase: CacheAvailabilityChecker,
    private val playFromSearchUseCase: ChannelSearchUseCase,
    private val onExternalMediaControlStateUpdateUseCase: ExternalMediaControlStateUseCase,
    private val trySkipInExternalControlUseCase: Provider<TrySkipInExternalControlsUseCase>,
    private val coroutineScope: CoroutineScope,
) : MediaSessionCompat.Callback() {
    private val logger = TaggedLogger("MediaSessionCallback")
    /**
     * Resolves transport without naming any content. Only a failure caused by
     * ContentNotOfflinePlayableError is reported, by a beep; other failures pass without a sound.
     */
    override fun onPlay() {
        coroutineScope.launch {
            logger.debug("onPlay")
            val result = transportUseCase.resolveTransport(null)
            if (result is Failure) {
                val throwable = result.throwable
                if (throwable is ContentNotOfflinePlayableError) {
                    logger.warning("onPlay: Failed to play: ${throwable.message}. Playing beep sound.")
                    playBeep(this@PlaybackMediaSessionCallback)
                }
            }
        }
    }

    override fun onStop() {
        coroutineScope.launch {
            transportUseCase.stopWithFadeOut()
        }
    }

    /**
     * Pause and stop share the same call, so pausing fades out and stops just like onStop.
     */
    override fun onPause() {
        coroutineScope.launch {
            transportUseCase.stopWithFadeOut()
        }
    }

    /**
     * The action string is ActionDismiss from MediaNotificationBuilder written as decimal text.
     * The pending intent is rebuilt with the same request code, stop intent and flags as the
     * notification's delete intent and sent at once. Any other action string is ignored.
     */
    override fun onCustomAction(action: String?, extras: Bundle?) {
        when (action) {
            // Dismiss button of the playback notification
            "8388608" -> {
                val deleteIntent = PendingIntent.getService(
                    context,
                    CloseNotificationRequestCode,
                    MiscUtils.createStopIntent(context),
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                deleteIntent.send()
            }
        }
    }

    /**
     * Fast forward and rewind map to channel skips rather than seeking.
     */
    override fun onFastForward() {
        logger.debug("onFastForward: using onSkipToNext")
        onSkipToNext()
    }

    override fun onRewind() {
        logger.debug("onRewind: using onSkipToPrevious")
        onSkipToPrevious()
    }

    override fun onSkipToNext() {
        logger.debug("onSkipToNext")
        coroutineScope.launch {
            // Skipped ends the coroutine with no channel change. SkipLimited and NotSupported both
            // fall through to the next channel.
            when (trySkipInExternalControlUseCase.get().invoke()) {
                SkipResult.Skipped -> return@launch
                SkipResult.SkipLimited -> {}
                SkipResult.NotSupported -> {}
            }
            val adjacentChannelResult = getAdjacentChannelUseCase.nextChannel()
            skipToChannel(channel = adjacentChannelResult, channelRoute = "NextChannel")
        }
    }

    override fun onSkipToPrevious() {
        logger.debug("onSkipToPrevious")
        coroutineScope.launch {
            // As in onSkipToNext, SkipLimited and NotSupported both move to the previous channel.
            when (trySkipInExternalControlUseCase.get().invoke()) {
                SkipResult.Skipped -> return@launch
                SkipResult.SkipLimited -> {}
                SkipResult.NotSupported -> {}
            }
            val adjacentChannelResult = getAdjacentChannelUseCase.previousChannel()
            skipToChannel(channel = adjacentChannelResult, channelRoute = "PreviousChannel")
        }
    }

    /**
     * Handles the key here instead of letting the session's default dispatch run. Only ACTION_DOWN
     * triggers any work, yet any intent that carries a key event returns true, so key up events
     * and unlisted keys are consumed too. The method returns false only when the intent or its key
     * event is missing.
     */
    override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
        if (mediaButtonEvent != null) {
            val keyEvent: KeyEvent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
            } else {
                // Before Android 13 only the untyped, deprecated getParcelableExtra exists, so its
                // result is cast.
                @Suppress("DEPRECATION")
                mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT) as KeyEvent?
            }
            if (keyEvent != null) {
                val keyCode = keyEvent.keyCode
                val keyAction = keyEvent.action
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    logger.debug("onMediaButtonEvent: keyCode: ${KeyEvent.keyCodeToString(keyCode)}")
                    when (keyCode) {
                        // Play/pause toggles by calling resolveTrack(null) on the transport
                        // controller, which this branch requires to be a PlaybackManager.
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            coroutineScope.launch {
                                logger.debug("onTogglePlayback")
                                (transportUseCase.transportController as PlaybackManager).resolveTrack(null)
                            }
                            return true
                        }

                        // The headset hook button and, further below, the stop key only pause,
                        // which as above is the same as a fading stop.
                        KeyEvent.KEYCODE_HEADSETHOOK -> {
                            onPause()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            onPlay()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            onPause()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_STOP -> {
                            onPause()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                            onSkipToNext()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_REWIND -> {
                            onSkipToPrevious()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            onSkipToNext()
                            return true
                        }

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                            onSkipToPrevious()
                            return true
                        }

                        else -> Unit
                    }
                }
                return true
            }
        }
        return false

    }

    /**
     * The media id is a JSON object. For example, MediaId 42, ContextKey 4 and ContextData jazz
     * give Style(jazz). Key 4 or 5 without data, or any unknown key, gives Default. A missing
     * MediaId or ContextKey, or text that is not JSON, makes org.json throw on the calling thread.
     */
    override fun onPlayFromMediaId(mediaIdString: String?, extras: Bundle?) {
        if (mediaIdString == null) {
            return
        }
        val parsedMediaId = JSONObject(mediaIdString)
        val mediaId = parsedMediaId.getLong("TrackPlayerService.MediaItemChannelListMediaId")
        val channelContextKey = parsedMediaId.getInt("TrackPlayerService.MediaItemChannelListContextKey")
        var channelContextData: String? = null
        if (parsedMediaId.has("TrackPlayerService.MediaItemChannelListContextData")) {
            channelContextData = parsedMediaId.getString("TrackPlayerService.MediaItemChannelListContextData")
        }
        val channelListContext: ListContext = when {
            channelContextKey == 1 -> Default
            channelContextKey == 2 -> Followed
            channelContextKey == 3 -> Recent
            channelContextKey == 4 && channelContextData != null -> Style(channelContextData)
            channelContextKey == 5 && channelContextData != null -> Search(channelContextData)
            else -> Default
        }
        logger.debug("onPlayFromMediaId mediaId: $mediaId. ChannelListContext: $channelListContext")
        coroutineScope.launch {
            // The browse tree names the channel by id; it is found among the default filter's channels.
            val channel = playFromSearchUseCase.defaultChannels().firstOrNull { it.id == mediaId }
            // If no default channel has that id, the request is dropped without a log.
            if (channel != null) transportUseCase.resolveTransport(ResolvedRadioContent(channel, channelListContext))
        }
    }

    /**
     * The resolved channel goes through skipToChannel, so search playback keeps the current list
     * context the same way a skip does.
     */
    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        logger.info("onPlayFromSearch: query: $query, extras: $extras")
        coroutineScope.launch {
            val searchContent = playFromSearchUseCase.findChannelId(query)
            skipToChannel(searchContent, "Search")
        }
    }

    /**
     * Shared by skips and search. A null channel only logs a warning; for route NextChannel the
     * warning reads "onSkipToNextChannel: No nextchannel channel."
     */
    private suspend fun skipToChannel(
        channel: Channel?,
        channelRoute: String,
    ) {
        if (channel == null) {
            logger.warning("onSkipTo${channelRoute}: No ${channelRoute.lowercase()} channel.")
        } else {
            val currentChannelTrackerInfo = playerContentUseCase.getCurrentInfo()
            // Keeps the current content's list context, so skipping stays within the same list.
            // Content that is not radio content uses Default.
            val channelListContext = (currentChannelTrackerInfo as? ResolvableRadioContent)?.listContext ?: Default
            transportUseCase.resolveTransport(ResolvedRadioContent(channel, channelListContext))
        }
    }

    companion object {
        /**
         * Must stay equal to MediaNotificationBuilder's request code so that the dismiss action
         * matches the same pending intent as the notification's delete intent.
         */
        private const val CloseNotificationRequestCode = 2

        /**
         * Plays the bundled beep once and releases the player when it completes. Any exception
         * from creating or starting the player is logged and not rethrown.
         */
        private fun playBeep(mediaSessionCallback: PlaybackMediaSessionCallback) {
            try {
                val mediaPlayer = MediaPlayer.create(mediaSessionCallback.context, R.raw.beep)
                mediaPlayer.setOnCompletionListener { player ->
                    player.release()
                }
                mediaPlayer.start()
            } catch (e: Exception) {
                mediaSessionCallback.logger.errorWithThrowable(message = "Failed to play beep sound", throwable = e)
            }
        }
    }
}
