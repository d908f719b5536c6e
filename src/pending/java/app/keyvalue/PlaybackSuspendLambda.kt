/*
 * Runs one of eleven coroutine bodies, chosen by caseIndex, against the untyped owner, argument
 * and extra it was built with. The bodies cover a key-value read and insert, ending a cast session
 * or loading a track on it, applying artwork to the media session, starting playback, launching
 * input collectors, replenishing buffers, and appending to or pruning the play queue. Each case
 * casts its three values to the types it expects, so a value of the wrong type makes that case
 * throw ClassCastException.
 */
package app.keyvalue

import android.graphics.drawable.BitmapDrawable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.artwork.ArtworkRequest
import app.mediasession.ArtworkTarget
import app.artwork.MediaSessionUpdater
import app.buffer.Buffer
import app.buffer.BufferFetcher
import app.buffer.ReplenishBufferLambda
import app.cast.CastController
import app.draw.PlaybackStartLambda
import app.gesture.InputSource
import app.input.InputCollectorLambda
import app.input.InputState
import app.channel.state.Track
import app.player.Idle
import app.player.PlayerViewModel
import app.player.Preparing
import app.queue.QueueHolder
import app.queue.QueueItem
import app.queue.QueueManager
import app.session.CastSessionHolder
import app.state.MutableValueHolder
import app.state.ValueHolder
import app.text.Pluralizer
import app.tracks.QueuedTrack
import com.obrezo.app.TrackPlayerService
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.SessionManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.joda.time.Duration

/**
 * Suspend block shared by several call sites; [caseIndex] selects which body runs.
 * [owner], [argument] and [extra] carry the values captured by that body.
 */
class PlaybackSuspendLambda(
    private val caseIndex: Int,
    private val owner: Any?,
    private val argument: Any?,
    private val extra: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Needed for the casts to generic types, such as the shared result reference and the removal
     * predicate.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (caseIndex) {
            // The caller reads result.element once the block ends, so the loaded value or null
            // comes back through the reference rather than the return value.
            0 -> {
                // Loads a stored value into the shared result reference.
                val result = extra as Ref.ObjectRef<String?>
                val dao = (owner as UserDataCache).db.keyValueDao()
                val pair = dao.get(argument as String)
                result.element = pair?.value
                Unit
            }
            1 -> {
                val dao = (owner as UserDataCache).db.keyValueDao()
                dao.insert(KeyValuePair(argument as String, extra as String))
                Unit
            }
            2 -> {
                val sessionManager = (extra as CastSessionHolder).sessionManager as SessionManager
                // Ending is attempted only while a cast session is current, so without a session
                // this case only returns Unit and logs nothing.
                if (sessionManager.currentCastSession != null) {
                    (owner as CastController).logger.info((argument as String) + ": ending cast session")
                    sessionManager.endCurrentSession(true)
                }
                Unit
            }
            3 -> {
                val castSession = ((extra as CastSessionHolder).sessionManager as SessionManager).currentCastSession
                val remoteMediaClient = castSession?.remoteMediaClient
                // With no session or no remote client, nothing is loaded.
                if (remoteMediaClient != null) {
                    CastController.loadMedia(owner as CastController, remoteMediaClient, argument as Track, 0L, 13)
                }
                Unit
            }
            4 -> {
                val updater = extra as MediaSessionUpdater
                val metadataBuilder = updater.metadataBuilder
                val mediaSession = updater.mediaSession as MediaSessionCompat?
                if (mediaSession != null) {
                    val tracker = updater.artworkRequests
                    val target = owner as ArtworkTarget
                    // Artwork is applied only if this target is still the tracker's current one,
                    // so a callback for a replaced target changes nothing.
                    if (tracker.currentTarget === target) {
                        // A drawable that is not a BitmapDrawable yields null, which puts a null
                        // bitmap under the art key.
                        val bitmap = (argument as? BitmapDrawable)?.bitmap
                        (metadataBuilder.f as MediaMetadataCompat.Builder).putBitmap("android.media.metadata.ART", bitmap)
                        mediaSession.setMetadata(metadataBuilder.l())
                    }
                }
                Unit
            }
            5 -> {
                val request = owner as ArtworkRequest
                val requestTarget = request.target
                val updater = extra as MediaSessionUpdater
                val metadataBuilder = updater.metadataBuilder
                val tracker = updater.artworkRequests
                val logger = updater.logger
                val mediaSession = updater.mediaSession as MediaSessionCompat?
                if (mediaSession != null) {
                    val pending = tracker.pendingRequest
                    // The callback counts as current only when a pending request exists and
                    // matches this request on id, URL and target identity, and this id equals the
                    // tracker's current id. A differing value in any of these checks sends it to
                    // the stale branch.
                    val isLatestRequest = pending != null &&
                        request.id == tracker.currentId &&
                        pending.id == request.id &&
                        pending.url == request.url &&
                        pending.target === requestTarget
                    val preventArtworkUpdates = updater.preventArtworkUpdates.invoke() as Boolean
                    if (!preventArtworkUpdates && isLatestRequest) {
                        // Promote the pending request to the current one.
                        val promoted = tracker.pendingRequest
                        // The old target is kept before promotion so that it can be cleared from
                        // Glide after the new artwork is shown.
                        val previousTarget: ArtworkTarget?
                        if (promoted == null) {
                            previousTarget = null
                        } else {
                            previousTarget = tracker.currentTarget
                            tracker.currentUrl = promoted.url
                            tracker.currentTarget = promoted.target
                            tracker.pendingRequest = null
                        }
                        (metadataBuilder.f as MediaMetadataCompat.Builder).putBitmap("android.media.metadata.ART", argument as android.graphics.Bitmap?)
                        logger.debug("art loaded, updating mediaSession")
                        mediaSession.setMetadata(metadataBuilder.l())
                        logger.debug("Update notification from glide art loaded")
                        updater.updateNotification.invoke()
                        // The old target is cleared only when it differs from the one that just
                        // received the bitmap, so the image now on display is never cleared.
                        if (previousTarget != null && previousTarget !== requestTarget) {
                            val service = updater.service as TrackPlayerService
                            Glide.with(service).clear(previousTarget)
                        }
                    } else {
                        logger.debug(
                            "Ignore stale art callback. " +
                                "isLatestRequest=" + isLatestRequest + ", " +
                                "preventArtworkUpdates=" + preventArtworkUpdates
                        )
                    }
                }
                Unit
            }
            6 -> {
                // Playback starts only when the flag in extra is true and the owner's state equals
                // Idle. If no request is pending, the state stays unchanged.
                if ((extra as ValueHolder).value as Boolean && (owner as MutableValueHolder).value == Idle) {
                    val viewModel = argument as PlayerViewModel
                    val request = viewModel.pendingRequest()
                    if (request != null) {
                        // The state is set to Preparing before the start coroutine is launched.
                        viewModel.uiState.setValue(Preparing)
                        viewModel.viewModelScope.launch(block = PlaybackStartLambda(false, viewModel, request, null))
                    }
                }
                Unit
            }
            7 -> {
                val source = owner as InputSource
                val inputState = argument as InputState
                // Both collectors start undispatched, so each runs in the caller's thread until
                // its first suspension. This case yields the second launch's Job instead of Unit.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = InputCollectorLambda(source, inputState, null, 1))
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = InputCollectorLambda(source, inputState, null, 2))
            }
            8 -> {
                val fetcher = owner as BufferFetcher
                val logger = fetcher.logger
                // A disabled fetcher only logs, and starts no work.
                if (!fetcher.enabled) {
                    logger.info("refreshBuffers: fetcher is not enabled at the moment, will start when enabled.")
                } else {
                    val duration = argument as Duration
                    val buffers = fetcher.bufferRepository.current().buffers.value as Iterable<*>
                    val needy = buffers.filter {
                        val buffer = it as Buffer
                        // A buffer is in need when its buffered duration is strictly less than the
                        // duration it requires for the given span. A buffer exactly at its
                        // requirement is skipped.
                        buffer.bufferedDuration.compareTo(buffer.requiredDuration(duration)) < 0
                    }
                    if (!needy.isEmpty()) {
                        logger.info("replenishBuffers: found " + needy.size + " buffers in need.")
                        // With three needy buffers the log numbers them 1/3, 2/3 and 3/3. Each
                        // gets its own job, and replenishJob ends up holding the job launched
                        // last.
                        needy.forEachIndexed { index, item ->
                            val number = index + 1
                            val buffer = item as Buffer
                            val channel = buffer.channel
                            logger.info("Replenishing buffer for " + channel + " (" + number + "/" + needy.size + ")")
                            fetcher.replenishJob = scope.launch(block = ReplenishBufferLambda(fetcher, buffer, duration, null))
                        }
                    } else {
                        logger.info("replenishBuffers: no buffers in need found.")
                    }
                }
                Unit
            }
            9 -> {
                val queue = (extra as QueueHolder).queue
                val manager = owner as QueueManager
                val tracks = argument as List<*>
                val items = queue.items()
                // Tracks whose ids are already queued are filtered out before adding. If five
                // tracks arrive and two are queued, addAll gets three, and its result is logged as
                // the count added.
                val added = queue.addAll(QueueManager.withoutQueued(tracks, QueueManager.queuedIds(items)))
                val logger = manager.logger
                logger.info("Received " + Pluralizer.format(tracks.size, "track", "tracks") + ", " + added + " added to queue.")
                manager.notifyQueueAppended(queue)
                logger.debug("appendReceivedTracks: now have " + Pluralizer.format(queue.size(), "track", "tracks") + " in queue.")
                Unit
            }
            else -> {
                val queue = (extra as QueueHolder).queue
                val manager = owner as QueueManager
                val currentTrack = manager.currentTrack
                val previous = currentTrack.value
                val predicate = argument as (Int, QueuedTrack) -> Boolean
                // Matches are collected first and removed afterwards, so the predicate sees each
                // track at its index before any removal shifts the queue.
                val toRemove = ArrayList<QueuedTrack>()
                val mediaItems = (0 until queue.size()).map { queue.mediaItemAt(it) }
                val queueItems = mediaItems.map { it?.localConfiguration?.tag as? QueueItem }
                queueItems.forEachIndexed { index, item ->
                    if (item != null) {
                        val track = item.track
                        if (track != null && predicate(index, track)) {
                            manager.logger.debug("selectivelyRemoveTracks: removing " + track.describe())
                            toRemove.add(track)
                        }
                    }
                }
                // The flag is true for the whole removal loop and false again only after
                // currentTrack has been reset.
                manager.isRemovingTracks = true
                for (track in toRemove) {
                    // The index is looked up again for every track, because each removal shifts
                    // later items. With queue A, B, C and C removed first, B is still found at
                    // index 1. A track no longer found is skipped.
                    val index = (0 until queue.size()).firstOrNull { queue.itemAt(it)?.track == track }
                    if (index != null) {
                        (queue.player as ExoPlayer).removeMediaItems(index, index + 1)
                    }
                }
                // The current track becomes whatever now sits at index 0, or null if the queue is
                // empty.
                currentTrack.value = queue.itemAt(0)?.track
                manager.isRemovingTracks = false
                // The change notification fires only when the current track's id is the same as
                // before. Two null ids count as the same, so emptying an already empty queue still
                // notifies.
                if (previous?.id == currentTrack.value?.id) {
                    manager.notifyQueueChanged(queue)
                }
                Unit
            }
        }
    }
}
