package mediasession

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.artwork.ArtworkUrlBuilder
import app.artwork.PlaybackState
import app.channel.state.ArtworkSize
import app.channel.state.Playable
import app.log.TaggedLogger
import app.mediasession.ArtworkTarget
import app.mediasession.MediaSessionMixinFactory
import app.mediasession.PlaybackStateUpdater
import app.mediasession.ServiceArtworkRequest
import com.bumptech.glide.Glide
import com.obrezo.app.ObreZoApplication
import com.obrezo.jr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import playback.PlaybackManager

/**
 * The media-session role of the service's playback (MediaSessionMixin's kind 0): holds the
 * [MediaSessionCompat] the service creates, and publishes the playback state, errors and artwork
 * to it.
 */
class MediaSessionDelegate(
    val deps: MediaSessionMixinFactory,
    val scope: CoroutineScope,
    val context: Context,
    val onMediaSessionUpdated: () -> Unit,
    val shouldPreventArtworkUpdates: () -> Boolean,
) {
    val logger = TaggedLogger("MediaSessionServiceMixin")

    var instanceLifecycleStage = InstanceLifecycleStage.NEW

    /** Set once the playback actions have been published. */
    var started = false

    val metadataBuilder = MediaMetadataCompat.Builder()

    var playbackStateBuilder = PlaybackStateCompat.Builder()

    val artwork = ArtworkTracker()

    var mediaSession: MediaSessionCompat? = null

    /** The subscription to the player's updates while the service is started; null otherwise. */
    var updatesJob: Job? = null

    /** Publish the current track and state at once. */
    fun refresh() = updateMetadata()

    /**
     * Follows the player: a new track or playback state republishes the metadata (and the actions
     * with it), a position change only the playback state.
     */
    suspend fun collectUpdates() {
        val playbackManager = deps.playbackInfoProducer as PlaybackManager
        scope.launch { playbackManager.playerEvents.collect { updatePlaybackState(false) } }
        merge(playbackManager.playerState, playbackManager.playbackState).collect { updateMetadata() }
    }

    /** Put the media session into an error state that explains why playback is blocked. */
    fun setErrorState(reason: PlaybackBlockReason) {
        val mediaSession = this.mediaSession ?: return
        val builder = PlaybackStateCompat.Builder()
        // The error builder replaces the stored one, so later non-forced updates start from it.
        playbackStateBuilder = builder
        builder.setState(PlaybackStateCompat.STATE_ERROR, 0L, 0.0f, SystemClock.elapsedRealtime())
        val errorCode = when (reason) {
            PlaybackBlockReason.NOT_LOGGED_IN -> PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED
            PlaybackBlockReason.SUBSCRIPTION_EXPIRED -> PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED
        }
        val messageRes = when (reason) {
            PlaybackBlockReason.NOT_LOGGED_IN -> R.string.login_to_proceed
            PlaybackBlockReason.SUBSCRIPTION_EXPIRED -> R.string.please_subscribe_full_access_expired
        }
        builder.setErrorMessage(errorCode, context.getString(messageRes))
        mediaSession.setMetadata(metadataBuilder.build())
        mediaSession.setPlaybackState(builder.build())
    }

    /** Update the metadata and the artwork of the media session, then its playback state. */
    fun updateMetadata() {
        val mediaSession = this.mediaSession
        if (mediaSession != null) {
            val playbackManager = deps.playbackInfoProducer as PlaybackManager
            val track = playbackManager.playerState.value
            // While preparing, the buffering label replaces the artist.
            val artist = if (playbackManager.playbackState.value == PlaybackState.PREPARING) {
                context.getString(R.string.buffering)
            } else {
                track?.artist ?: ""
            }
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track?.title)
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            // A positive reported duration wins; otherwise the track length is used.
            val durationMillis = playbackManager.playerEvents.value?.duration?.millis ?: 0L
            val trackLength = track?.length?.millis
            if (durationMillis > 0L) {
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMillis)
            } else if (trackLength != null) {
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackLength)
            }
            val artworkUrl = (track as? Playable)?.let {
                ArtworkUrlBuilder.getTrackOrEpisodeArtworkUrl(context, it, null, arrayOf(ArtworkSize.DEFAULT))
            }
            if (artworkUrl == null) {
                // With no URL, any pending load is cancelled and the artwork is cleared.
                artwork.pendingRequest?.let { Glide.with(context).clear(it.target) }
                artwork.pendingRequest = null
                artwork.loadedUrl = null
                artwork.loadedImage = null
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null)
            } else if (artwork.loadedUrl != artworkUrl && artwork.pendingRequest?.url != artworkUrl) {
                // Each load gets a new generation so that stale results can be ignored.
                val generation = artwork.generation + 1L
                artwork.generation = generation
                val size = context.resources.getDimensionPixelSize(R.dimen.player_media_session_max_size)
                val target = ArtworkTarget(this, generation, artworkUrl, size, size)
                artwork.pendingRequest = ServiceArtworkRequest(generation, artworkUrl, target)
                Glide.with(context).asBitmap().load(artworkUrl).into(target)
            }
            // Published with whatever art is current; a newly requested image arrives later.
            mediaSession.setMetadata(metadataBuilder.build())
            // The home-screen widgets show the same track and state.
            (context.applicationContext as ObreZoApplication).widgetController.push(playbackManager, artworkUrl)
        }
        updatePlaybackState(true)
    }

    /**
     * Update the state of the playback on the [MediaSessionCompat]. A rebuild (forced, or the
     * first update) recomputes the actions through [PlaybackStateUpdater]; otherwise only the
     * state, position and speed change.
     */
    fun updatePlaybackState(forceRebuild: Boolean) {
        val mediaSession = this.mediaSession ?: return
        val rebuild = forceRebuild || !started
        val playbackManager = deps.playbackInfoProducer as PlaybackManager
        val status = playbackManager.playbackState.value
        logger.debug("Current status: $status")
        val playbackState = when (status) {
            PlaybackState.IDLE -> PlaybackStateCompat.STATE_PAUSED
            PlaybackState.PREPARING -> PlaybackStateCompat.STATE_BUFFERING
            PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
        }
        val speed = if (playbackState == PlaybackStateCompat.STATE_PAUSED) 0.0f else 1.0f
        val positionMillis = playbackManager.playerEvents.value?.position?.millis ?: 0L
        if (rebuild) {
            val builder = PlaybackStateCompat.Builder()
            playbackStateBuilder = builder
            builder.setState(playbackState, positionMillis, speed, SystemClock.elapsedRealtime())
            scope.launch(block = PlaybackStateUpdater(deps, this, builder))
            return
        }
        playbackStateBuilder.setState(playbackState, positionMillis, speed, SystemClock.elapsedRealtime())
        mediaSession.setPlaybackState(playbackStateBuilder.build())
    }

    /** A loaded image is published unless a newer load started or artwork updates are held. */
    fun updateArtwork(request: ServiceArtworkRequest, image: Bitmap) {
        if (request.generation != artwork.generation || shouldPreventArtworkUpdates()) return
        artwork.pendingRequest = null
        artwork.loadedUrl = request.url
        artwork.loadedImage = image
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, image)
        mediaSession?.setMetadata(metadataBuilder.build())
        onMediaSessionUpdated()
    }

    /** A cleared load that is still pending is forgotten, so the next update starts it again. */
    fun updateArtwork(target: ArtworkTarget, placeholder: Drawable?) {
        if (artwork.pendingRequest?.target === target) artwork.pendingRequest = null
    }
}
