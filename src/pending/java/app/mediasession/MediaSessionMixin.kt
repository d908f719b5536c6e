/*
 * Connects the playback manager to a MediaSessionCompat. In a second form, chosen by the
 * constructor, it instead tracks the lifecycle and saved state of one back stack entry, and both
 * forms use the same untyped fields. In the session form, updateMetadata fills title, artist,
 * album, duration and artwork from the factory's use cases, publishes them, then calls
 * updatePlaybackState(true). That call hands a fresh builder to a launched PlaybackStateUpdater,
 * which sets the actions and publishes asynchronously. Artwork loads run through Glide and are
 * tracked by an ArtworkTracker with a generation counter. In the entry form, updateLifecycleState
 * attaches saved state on first use and then caps the lifecycle registry's state.
 */
package app.mediasession

import app.ui.content.EntryCallback
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.i_2
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.c1_2
import androidx.lifecycle.f1_2
import androidx.lifecycle.j1_2
import app.common.StateController
import app.artwork.PlaybackState
import app.artwork.PlaybackProgress
import app.content.ShowContent
import app.artwork.TrackContent
import com.obrezo.app.TrackPlayerService
import com.obrezo.jr.R
import com.bumptech.glide.Glide
import e1.LazyValueFactory
import savedstate.StateRegistry
import f2.CachingPipeline
import app.channel.state.ArtworkSource
import app.channel.state.ImageVariant
import app.channel.state.Track
import h9.BackStackEntry
import h9.Destination
import h9.StoreProvider
import hb.createBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.channels.CacheAvailabilityChecker
import app.log.Logger
import app.events.artworkSourceOf
import wp.formatArtists
import app.navigation2.buildArtworkUrl
import yn.ArtworkRequestOptions
import playback.PlaybackManager

/**
 * A class to mix the functionality of a MediaSession onto our service playback model.
 *
 * The same class also holds the state of a back stack entry; [kind] tells the two forms apart,
 * and the fields are shared between them.
 */
class MediaSessionMixin {

    /**
     * Set once the playback actions have been published; in the back stack entry form, set once the
     * state registry has been attached.
     */
    var started: Boolean = false

    /** 0 for the media session mixin, 1 for the back stack entry form. */
    val kind: Int

    /**
     * Session form: the MediaSessionMixinFactory; entry form: a Lazy. The untyped fields hold
     * different things in each form. For example, scope holds the CoroutineScope or the
     * BackStackEntry, context the TrackPlayerService or the Destination, logger a Logger or the
     * StoreProvider, and state a SessionState or the entry id.
     */
    val deps: Any?

    val scope: Any?

    internal val context: Any?

    val onMediaSessionUpdated: Any?

    var shouldPreventArtworkUpdates: Any?

    val logger: Any?

    var state: Any?

    /** Builder for the metadata of the media session. */
    val metadataBuilder: Any?

    /** Builder for the playback state of the media session. */
    var playbackStateBuilder: Any?

    /** The current artwork being loaded, if any. */
    val artwork: Any?

    var lifecycleLimit: Any? = null

    /** The media session. */
    var mediaSession: Any? = null

    /**
     * Entry form. The entry's lifecycle state goes into shouldPreventArtworkUpdates and the cap
     * into lifecycleLimit. The cap starts at INITIALIZED, so until it is raised the registry
     * cannot move above INITIALIZED.
     */
    constructor(entry: BackStackEntry) {
        kind = 1
        scope = entry
        context = entry.destination
        onMediaSessionUpdated = entry.arguments
        shouldPreventArtworkUpdates = entry.lifecycleState
        logger = entry.storeProvider
        state = entry.id
        metadataBuilder = entry.savedState
        // The registry is attached only by the first updateLifecycleState call, not here.
        val registry = StateRegistry(entry, EntryCallback(entry, 5))
        playbackStateBuilder = StateController(registry)
        val lazyValue = lazy(LazyValueFactory(10))
        artwork = LifecycleRegistry(entry)
        lifecycleLimit = Lifecycle.State.INITIALIZED
        mediaSession = lazyValue.value as f1_2
        deps = lazy(LazyValueFactory(11))
    }

    /** Obtain a defensive copy of the arguments [Bundle]. */
    fun copyArguments(): Bundle? {
        // Returns null when the entry has no arguments. Otherwise the keys go into a new Bundle,
        // so adding or removing keys in the copy leaves the stored one unchanged.
        val arguments = onMediaSessionUpdated as Bundle? ?: return null
        val bundle = createBundle()
        bundle.putAll(arguments)
        return bundle
    }

    /** Put the media session into an error state that explains why playback is blocked. */
    fun setErrorState(reason: PlaybackBlockReason) {
        // Does nothing until a session has been assigned.
        val mediaSession = this.mediaSession as MediaSessionCompat? ?: return
        val builder = PlaybackStateCompat.Builder()
        // Because this builder replaces the stored one, a later updatePlaybackState(false) updates
        // this error builder rather than the earlier one.
        playbackStateBuilder = builder
        // Position and speed are both 0, so the error state shows no progress.
        builder.setState(PlaybackStateCompat.STATE_ERROR, 0L, 0.0f, SystemClock.elapsedRealtime())
        val errorCode = when (reason) {
            PlaybackBlockReason.NOT_LOGGED_IN -> PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED
            PlaybackBlockReason.SUBSCRIPTION_EXPIRED -> PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED
        }
        val context: Context = this.context as TrackPlayerService
        val messageRes = when (reason) {
            PlaybackBlockReason.NOT_LOGGED_IN -> R.string.login_to_proceed
            PlaybackBlockReason.SUBSCRIPTION_EXPIRED -> R.string.please_subscribe_full_access_expired
        }
        val message = context.getString(messageRes)
        builder.setErrorMessage(errorCode, message)
        val playbackState = builder.build()
        mediaSession.setMetadata((metadataBuilder as j1_2).l())
        mediaSession.setPlaybackState(playbackState)
    }

    /** Update the metadata and the artwork of the media session. */
    fun updateMetadata() {
        val metadataBuilder = this.metadataBuilder as j1_2
        val context: Context = this.context as TrackPlayerService
        val deps = this.deps as MediaSessionMixinFactory
        // With no session the metadata work is skipped, but updatePlaybackState(true) below still
        // runs and returns early itself.
        val mediaSession = this.mediaSession as MediaSessionCompat?
        if (mediaSession != null) {
            val playbackManager = deps.playbackInfoProducer as PlaybackManager
            val track = playbackManager.currentTrack.value as Track?
            val content = (deps.playerContentUseCase as CacheAvailabilityChecker).getCurrentInfo()
            // The title comes from the resolved content when it is a track or a show. Otherwise it
            // is the current track's display name, which is null when there is no track.
            val title = when (content) {
                is TrackContent -> content.track.name
                is ShowContent -> content.show.name
                else -> track?.displayName
            }
            // While PREPARING, the artist field shows the buffering string instead of the artists;
            // with no track it is empty.
            val artist = if (playbackManager.playbackState.value == PlaybackState.PREPARING) {
                context.resources.getString(R.string.buffering)
            } else if (track != null) {
                formatArtists(track) ?: ""
            } else {
                ""
            }
            val album = track?.title ?: ""
            metadataBuilder.A("android.media.metadata.ALBUM", album)

            val progress = playbackManager.progress.value as PlaybackProgress?
            val durationMillis = progress?.duration?.millis ?: 0L
            val trackLength = track?.length?.millis
            // The progress duration is used only when positive. For example, a progress duration
            // of 0 with a track length of 180000 ms uses 180000; with neither, no duration is
            // written.
            if (durationMillis > 0L) {
                metadataBuilder.z(durationMillis)
            } else if (trackLength != null) {
                metadataBuilder.z(trackLength)
            }
            metadataBuilder.A("android.media.metadata.TITLE", title)
            metadataBuilder.A("android.media.metadata.ARTIST", artist)

            // Fall back to the current content's artwork when the track has no image.
            val contentManager =
                (deps.getMostRelevantContentWithImagesUseCase as CachingPipeline).playbackInfoProducer as PlaybackManager
            // Artwork comes from the pipeline's manager. A track with no image falls back to the
            // current content's artwork source.
            var artworkSource: ArtworkSource? = contentManager.currentTrack.value as Track?
            val currentContent = contentManager.contentRepository.currentContent.value as app.artwork.Content?
            if (artworkSource == null || artworkSource.image == null) {
                artworkSource = if (currentContent != null) artworkSourceOf(currentContent) else null
            }
            val artworkUrl = if (artworkSource != null) {
                val applicationContext = context.applicationContext
                buildArtworkUrl(
                    applicationContext,
                    artworkSource,
                    context.resources.getDimensionPixelSize(R.dimen.player_media_session_max_size),
                    ImageVariant.DEFAULT
                )
            } else {
                null
            }

            val artwork = this.artwork as ArtworkTracker
            // With no URL, the in-flight load is cleared and the tracker and ART entry are reset,
            // so the published metadata carries no artwork.
            if (artworkUrl == null) {
                val pendingRequest = artwork.pendingRequest as ServiceArtworkRequest?
                if (pendingRequest != null) {
                    Glide.with(context).clear(pendingRequest.target)
                }
                artwork.pendingRequest = null
                artwork.loadedUrl = null
                artwork.loadedImage = null
                (metadataBuilder.f as i_2).i("android.media.metadata.ART", null)
            } else if (artwork.loadedUrl != artworkUrl) {
                // A URL that is already loaded or already pending starts no new request, so
                // repeated calls during a load do not restart it.
                val pendingRequest = artwork.pendingRequest as ServiceArtworkRequest?
                if (pendingRequest?.url != artworkUrl) {
                    // Each load gets a new generation so that stale results can be ignored.
                    val generation = artwork.generation + 1L
                    // The counter starts at Long.MIN_VALUE, so the first load gets Long.MIN_VALUE
                    // + 1.
                    artwork.generation = generation
                    val width = context.resources.getDimensionPixelSize(R.dimen.player_media_session_max_size)
                    val height = context.resources.getDimensionPixelSize(R.dimen.player_media_session_max_size)
                    val target = ArtworkTarget(this, generation, artworkUrl, width, height)
                    artwork.pendingRequest = ServiceArtworkRequest(generation, artworkUrl, target)
                    Glide.with(context)
                        .asBitmap()
                        .load(artworkUrl)
                        .apply(
                            ArtworkRequestOptions.forSize(
                                context.resources.getDimensionPixelSize(R.dimen.player_media_session_max_size)
                            )
                        )
                        .into(target)
                }
            }
            // Metadata is published now, even while the artwork load may still be running.
            mediaSession.setMetadata(metadataBuilder.l())
        }
        // A forced rebuild recomputes the actions after every metadata change.
        updatePlaybackState(true)
    }

    /** Attach the saved state once, then move the lifecycle to the lower of the two tracked states. */
    fun updateLifecycleState() {
        val lifecycleRegistry = artwork as LifecycleRegistry
        val controller = playbackStateBuilder as StateController
        // First call only: attach the registry, set started, then restore the controller from the
        // entry's saved bundle.
        if (!started) {
            (controller.registry as StateRegistry).attach()
            started = true
            if ((logger as StoreProvider?) != null) {
                c1_2.f(scope as BackStackEntry)
            }
            controller.restore(metadataBuilder as Bundle?)
        }
        val currentState = shouldPreventArtworkUpdates as Lifecycle.State
        val limit = lifecycleLimit as Lifecycle.State
        // Ordinals follow the Lifecycle.State order, so this keeps the lower of the two states.
        // For example, entry RESUMED with cap CREATED gives CREATED, and entry CREATED with cap
        // STARTED also gives CREATED.
        if (currentState.ordinal < limit.ordinal) {
            lifecycleRegistry.currentState = currentState
            return
        }
        lifecycleRegistry.currentState = limit
    }

    /**
     * Update the state of the playback on the internal [MediaSessionCompat].
     *
     * @param forceRebuild Rebuild the state and its actions even if they were already published.
     */
    fun updatePlaybackState(forceRebuild: Boolean) {
        val logger = this.logger as Logger
        val deps = this.deps as MediaSessionMixinFactory
        val mediaSession = this.mediaSession as MediaSessionCompat? ?: return
        // Until started is set, every call rebuilds, because only the launched updater sets the
        // actions and started.
        val rebuild = forceRebuild || !started
        val status = (deps.playbackInfoProducer as PlaybackManager).playbackState.value as PlaybackState
        logger.debug("Current status: $status")
        val playbackState = when (status) {
            PlaybackState.IDLE -> PlaybackStateCompat.STATE_PAUSED
            PlaybackState.PREPARING -> PlaybackStateCompat.STATE_BUFFERING
            PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
        }
        // Speed is 1 for playing and buffering and 0 for paused. For example, PREPARING maps to
        // STATE_BUFFERING with speed 1.
        val speed = if (playbackState != PlaybackStateCompat.STATE_PLAYING &&
            playbackState != PlaybackStateCompat.STATE_BUFFERING
        ) {
            0.0f
        } else {
            1.0f
        }
        val progress = (deps.playbackInfoProducer as PlaybackManager).progress.value as PlaybackProgress?
        val positionMillis = progress?.position?.millis ?: 0L
        // These names are only for the debug log; an unlisted code such as 9 logs as Unknown(9).
        val stateName = when (playbackState) {
            0 -> "NONE"
            1 -> "STOPPED"
            2 -> "PAUSED"
            3 -> "PLAYING"
            4 -> "FAST_FORWARDING"
            5 -> "REWINDING"
            6 -> "BUFFERING"
            7 -> "ERROR"
            8 -> "CONNECTING"
            10 -> "SKIPPING_TO_NEXT"
            11 -> "SKIPPING_TO_QUEUE_ITEM"
            else -> "Unknown($playbackState)"
        }
        logger.debug("Playback state: $stateName")
        // Rebuild path: the launched updater publishes later, so this call returns before the
        // session changes.
        if (rebuild) {
            val builder = PlaybackStateCompat.Builder()
            playbackStateBuilder = builder
            builder.setState(playbackState, positionMillis, speed, SystemClock.elapsedRealtime())
            (scope as CoroutineScope).launch(block = PlaybackStateUpdater(deps, this, builder))
            return
        }
        // The non-rebuild path keeps the last rebuild's actions and custom actions and publishes
        // on the calling thread.
        val builder = playbackStateBuilder as PlaybackStateCompat.Builder
        builder.setState(playbackState, positionMillis, speed, SystemClock.elapsedRealtime())
        mediaSession.setPlaybackState((playbackStateBuilder as PlaybackStateCompat.Builder).build())
    }

    override fun toString(): String {
        // Only the entry form has its own text, in the shape BackStackEntry(id) destination=...
        when (kind) {
            1 -> {
                val className = BackStackEntry::class.simpleName
                val idPart = "(" + (state as String?) + ")"
                return className + idPart + " destination=" + (context as Destination?)
            }
            else -> return super.toString()
        }
    }

    /**
     * Session form. mediaSession stays null until it is set from outside, and until then the
     * update methods publish nothing.
     */
    constructor(
        deps: MediaSessionMixinFactory,
        coroutineScope: CoroutineScope,
        context: TrackPlayerService,
        onMediaSessionUpdated: () -> Unit,
        shouldPreventArtworkUpdates: () -> Boolean
    ) {
        kind = 0
        this.deps = deps
        scope = coroutineScope
        this.context = context
        this.onMediaSessionUpdated = onMediaSessionUpdated
        this.shouldPreventArtworkUpdates = shouldPreventArtworkUpdates
        logger = Logger("MediaSessionServiceMixin")
        state = SessionState.NEW
        metadataBuilder = j1_2(16)
        playbackStateBuilder = PlaybackStateCompat.Builder()
        val tracker = ArtworkTracker(0)
        tracker.generation = Long.MIN_VALUE
        artwork = tracker
    }
}
